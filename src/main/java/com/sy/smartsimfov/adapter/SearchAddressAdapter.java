/*
 * Lists address search results with a title, the full address and a tick on the one chosen row.
 * Select stores the chosen position and redraws, and convert shows the tick where the position
 * matches.
 */
package com.sy.smartsimfov.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.SearchAddressBean;

import java.util.List;

public class SearchAddressAdapter extends BaseQuickAdapter<SearchAddressBean, BaseViewHolder> {

    /**
     * Holds -1 until Select is called, so at first every row shows the unselected image.
     */
    private int index = -1;

    public SearchAddressAdapter(int layoutResId, @Nullable List<SearchAddressBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchAddressBean item) {
        helper.setText(R.id.tv_address_title,item.getAddressTitle());
        helper.setText(R.id.tv_item_address,item.getAddress());
        ImageView imageView = helper.getView(R.id.iv_xuanze);
        // Matching is by position, so if the result list is replaced the same index stays ticked
        // until Select is called again.
        if (index == helper.getAdapterPosition()){
            imageView.setBackgroundResource(R.mipmap.ic_right);
        }else {
            imageView.setBackgroundResource(R.mipmap.ic_noselect);
        }
    }

    /**
     * Only one position is kept, so choosing a new row clears the tick on the old one when the
     * list redraws.
     */
    public void Select(int index){
        this.index = index;
        notifyDataSetChanged();
    }

}
