/*
 * Adapts a list of AreaBean to item_swipe_area rows for a swipe list. Each new row gets a
 * ViewHolder, and its right part is sized to the width given at construction. Every bind fills in
 * the name and address, resets the row's scroll and sets a click listener on the right part that
 * reports the row's position. getItemId is just the position.
 */
package com.sy.smartsimfov.view.swiplist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.AreaBean;

import java.util.List;

/**
 * 电子围栏列表适配器: 每行左边是区域名称和地址, 右边是"删除"
 * (the row is wider than the list; SwipeListView scrolls it left to show the right view)
 */

public class SwipeAdapter extends BaseAdapter {
    private Context mContext;
    private List<AreaBean> areas;
    //右边删除的宽度 px
    private int mRightWidth;
    private onRightItemClickListener mListener;

    public SwipeAdapter(Context context, List<AreaBean> areas, int rightWidth) {
        this.mContext = context;
        this.areas = areas;
        // The list is kept by reference, and getCount reads its size each time, so edits to it
        // followed by notifyDataSetChanged show up.
        this.mRightWidth = rightWidth;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list.
        return areas == null ? 0 : areas.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list or an out-of-range position.
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_swipe_area, parent, false);
            holder = new ViewHolder();
            holder.tvZoneName = convertView.findViewById(R.id.tv_zone_name);
            holder.tvAddress = convertView.findViewById(R.id.tv_area_address);
            holder.itemRight = convertView.findViewById(R.id.item_right);
            // The cast requires item_right's parent in the layout to be a LinearLayout. The width
            // is set once per inflated row, since the holder and its views are reused.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.itemRight.getLayoutParams();
            lp.width = mRightWidth;
            holder.itemRight.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A recycled row starts closed.
        convertView.scrollTo(0, 0);
        AreaBean bean = areas.get(position);
        holder.tvZoneName.setText(bean.getZone_name());
        holder.tvAddress.setText(bean.getAddress());
        // A new listener is set on every bind so that a recycled row reports its current position,
        // not the one it was first inflated for.
        holder.itemRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // v is the right view that was tapped.
                    mListener.onRightItemClick(v, position);
                }
            }
        });
        return convertView;
    }

    /**
     * Stored as the row's tag so the findViewById lookups happen only once per inflated row.
     */
    static class ViewHolder {
        TextView tvZoneName;
        TextView tvAddress;
        View itemRight;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    //右边删除点击
    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
