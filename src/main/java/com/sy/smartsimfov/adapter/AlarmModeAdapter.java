/*
 * Renders a list of mode labels, each with a tick image that toggles on tap. The selection flags
 * live in a static map keyed by row position. The constructor seeds that map, Select flips one
 * entry, and convert reads it back to pick the image.
 */
package com.sy.smartsimfov.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy.smartsimfov.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlarmModeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Static, so every instance of this adapter reads and writes the same flags; a newer adapter's
     * constructor resets them.
     */
    public static Map<Integer,Boolean> isSelected = new HashMap<>();
    public AlarmModeAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
        // Seeds one false flag per row so the lookups in Select and convert find an entry. For
        // three labels, keys 0, 1 and 2 all start false.
        for (int i =0;i<data.size();i++){
            isSelected.put(i,false);
        }
    }

    public void Select(int postion){
        // Flips the flag: a first Select(1) sets key 1 to true, a second sets it back to false.
        if (!isSelected.get(postion)){
            isSelected.put(postion,true);
        }else {
            isSelected.put(postion,false);
        }
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView select = helper.getView(R.id.iv_item_select);
        if (isSelected.get(helper.getAdapterPosition())){
            select.setBackgroundResource(R.mipmap.ic_right);
        }else {
            select.setBackgroundResource(R.mipmap.ic_noselect);
        }
        helper.setText(R.id.tv_item_mode,item);
    }
}
