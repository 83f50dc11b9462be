/*
 * Lists role names with an icon each and highlights one chosen row. Select stores the chosen
 * position and redraws, and convert swaps the row background when its position matches.
 */
package com.sy.smartsimfov.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy.smartsimfov.R;

import java.util.List;

public class JiaZhangAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Holds -1 until Select is called, so at first no row is highlighted.
     */
    private int index = -1;
    /**
     * Indexed by adapter position, so it needs at least as many entries as the list has rows.
     */
    private int[] image;

    public JiaZhangAdapter(int layoutResId, @Nullable List<String> data, int[] image) {
        super(layoutResId, data);
        this.image = image;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        LinearLayout linearLayout = helper.getView(R.id.ll_juese);
        // Each row checks its own position, so only one row at a time gets the selected shape.
        if (index == helper.getAdapterPosition()){
            linearLayout.setBackgroundResource(R.drawable.shape_select_juese);
        }else {
            linearLayout.setBackgroundResource(R.drawable.shape_noselect_juese);
        }
        ImageView imageView = helper.getView(R.id.iv_item_rold);
        imageView.setBackgroundResource(image[helper.getAdapterPosition()]);
        helper.setText(R.id.tv_item_rold,item);
    }

    /**
     * Redraws the whole list, so the row that was highlighted before loses its highlight.
     */
    public void Select(int postion){
        this.index = postion;
        notifyDataSetChanged();
    }
}
