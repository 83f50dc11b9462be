/*
 * Lists role names, each with an icon taken from a parallel array by row position. Select records
 * a position and redraws every row.
 */
package com.sy.smartsimfov.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy.smartsimfov.R;

import java.util.List;

public class JianhurenAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int index = -1;
    /**
     * Icon ids matched to list rows by position; a shorter array than the list throws when a later
     * row binds.
     */
    private int[] image;

    public JianhurenAdapter(int layoutResId, @Nullable List<String> data, int[] image) {
        super(layoutResId, data);
        this.image = image;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.iv_item_rold);
        // Reads the icon by the row's adapter position, not by the label text.
        imageView.setBackgroundResource(image[helper.getAdapterPosition()]);
        helper.setText(R.id.tv_item_rold,item);
    }

    /**
     * Stores the position and triggers a redraw of every row.
     */
    public void Select(int postion){
        this.index = postion;
        notifyDataSetChanged();
    }
}
