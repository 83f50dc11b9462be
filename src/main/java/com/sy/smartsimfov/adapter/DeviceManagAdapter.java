/*
 * Shows each device with its name, an online or offline label and a tick image for
 * multi-selection. Selection flags sit in a static position-keyed map that Select, SelectAll and
 * Updata write and convert reads. The constructor does not seed that map, so SelectAll or Updata
 * must fill it before rows bind.
 */
package com.sy.smartsimfov.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.DeviceBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceManagAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    /**
     * Shared by all instances, so a new adapter inherits the flags left by an earlier one.
     */
    public static Map<Integer, Boolean> isSelected = new HashMap<>();
    /**
     * Kept so SelectAll knows how many positions to set.
     */
    private List<DeviceBean> data;

    public DeviceManagAdapter(int layoutResId, @Nullable List<DeviceBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    /**
     * The position must already have an entry, because the Boolean lookup is unboxed.
     */
    public void Select(int postion){
        if (!isSelected.get(postion)){
            isSelected.put(postion,true);
        }else {
            isSelected.put(postion,false);
        }
        notifyDataSetChanged();
    }
    /**
     * Sets every position from 0 to the list size minus one to the same value, then redraws all
     * rows.
     */
    public void SelectAll(boolean isall){
        for (int a =0;a<data.size();a++){
            isSelected.put(a,isall);
        }
        notifyDataSetChanged();
    }
    /**
     * Only the list's size is used: it clears flags for positions 0 to size minus one and redraws.
     */
    public void Updata(List<DeviceBean> data){
        for (int i =0;i<data.size();i++){
            isSelected.put(i,false);
        }
        notifyDataSetChanged();
    }
    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        ImageView select = helper.getView(R.id.iv_select);
        helper.setText(R.id.tv_device_name, item.getName());
        // A flag of exactly "0" shows the grey offline text; any other value shows the green
        // online text.
        if (item.getDevice_info().getOnline_flag().equals("0")){
            helper.setText(R.id.tv_staet,"离线");
            helper.setTextColor(R.id.tv_staet, Color.parseColor("#999999"));
        }else {
            helper.setTextColor(R.id.tv_staet,Color.parseColor("#71dd5c"));
            helper.setText(R.id.tv_staet,"在线");
        }
        if (isSelected.get(helper.getAdapterPosition())){
            select.setBackgroundResource(R.mipmap.ic_right);
        }else {
            select.setBackgroundResource(R.mipmap.ic_noselect);
        }
    }
}
