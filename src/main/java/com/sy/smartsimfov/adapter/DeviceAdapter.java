/*
 * Binds each DeviceBean to one row of a BaseQuickAdapter list, showing the device name and an
 * online or offline label whose text and colour come from device_info's online_flag.
 */
package com.sy.smartsimfov.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.DeviceBean;

import java.util.List;

/**
 * 设备管理列表: 设备名称和在线状态
 */
public class DeviceAdapter extends BaseQuickAdapter<DeviceBean, BaseViewHolder> {

    public DeviceAdapter(int layoutResId, @Nullable List<DeviceBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeviceBean item) {
        // BaseQuickAdapter calls convert for every row it shows. Recycled rows keep earlier views,
        // so both branches must set the status text and colour, or a row would keep the previous
        // device's state.
        helper.setText(R.id.tv_device_name, item.getName());
        // Like DeviceManagAdapter, "0" is offline (grey) and any other value online (green).
        if (item.getDevice_info().getOnline_flag().equals("0")) {
            helper.setText(R.id.tv_staet, "离线");
            helper.setTextColor(R.id.tv_staet, Color.parseColor("#999999"));
        } else {
            helper.setText(R.id.tv_staet, "在线");
            helper.setTextColor(R.id.tv_staet, Color.parseColor("#71dd5c"));
        }
    }
}
