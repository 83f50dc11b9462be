/*
 * Binds each AdminBean to one list row, filling the phone number, name and add-date text views.
 * Clicks on the row's two action views are handed to the adapter's child-click listener.
 */
package com.sy.smartsimfov.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.AdminBean;

import java.util.List;

public class AdminAdapter extends BaseQuickAdapter<AdminBean, BaseViewHolder> {
    public AdminAdapter(int layoutResId, @Nullable List<AdminBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AdminBean item) {
        helper.setText(R.id.tv_shenhai_phone,item.getPhone_number());
        helper.setText(R.id.tv_device_sn,item.getName());
        helper.setText(R.id.tv_time,item.getAdd_date());
        // Both action views report through the same child-click callback, so the listener must
        // tell them apart by view id.
        helper.addOnClickListener(R.id.tv_tongyi);
        helper.addOnClickListener(R.id.tv_jujue);
    }

}
