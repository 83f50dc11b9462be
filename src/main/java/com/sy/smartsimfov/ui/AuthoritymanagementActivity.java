/*
 * Lists the user's bound devices from a MyDevice_query reply, lets each be renamed or unbound
 * through a right-swipe menu, and lets rows be marked for a bulk shutdown. A swipe-menu tap
 * records the row in adapterPosition and opens a dialog; the dialog reports back through
 * okLisenger, which posts MyDevice_update or MyDevice_delete for that row, and the response
 * handlers then change the same row of deviceList. Row taps and the select-all toggle mark rows in
 * the adapter, and tv_close gathers the marked rows' ids into one ToDevice_shutdown request. The
 * device list is fetched once, from bindView.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.adapter.DeviceManagAdapter;
import com.sy.smartsimfov.bean.DeviceBean;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.util.MyRecycleViewDivider;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;
import com.sy.smartsimfov.view.dialog.DeleteDeviceDialog;
import com.sy.smartsimfov.view.dialog.DeviceNameDialog;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 权限管理
 */

public class AuthoritymanagementActivity extends BaseActivity implements DialogLisenterBack {

    private SwipeMenuRecyclerView recyclerManag;
    private TextView tvAll;
    /**
     * Handed to the adapter at construction and filled by the query reply; its positions must line
     * up with the adapter's per-position selection flags.
     */
    private List<DeviceBean> deviceList = new ArrayList<>();
    private DeviceManagAdapter managAdapter;
    /**
     * true means the next tap on tv_all selects every row and shows the ic_right icon; false means
     * the next tap clears every row.
     */
    private boolean isAll = true;
    /**
     * Set only by a swipe-menu tap; okLisenger and the later update or delete reply both read this
     * index.
     */
    private int adapterPosition;
    /**
     * The new name is kept until the update response arrives.
     */
    private String deviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_authoritymanagement);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("权限管理");
        setRightText("添加");
        tvAll = findViewById(R.id.tv_all);
        tvAll.setOnClickListener(this);
        recyclerManag = findViewById(R.id.recy_manag);
        recyclerManag.setLayoutManager(new LinearLayoutManager(this));
        recyclerManag.addItemDecoration(new MyRecycleViewDivider(this, LinearLayoutManager.VERTICAL, getResources().getColor(R.color.view_color), 1));
        managAdapter = new DeviceManagAdapter(R.layout.recycler_item_manag, deviceList);
        // A tap toggles that row's selection in the adapter; a swipe shows the rename and unbind menu.
        recyclerManag.setSwipeMenuCreator(swipeMenuCreator);
        recyclerManag.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyclerManag.setSwipeItemClickListener(mItemClickListener);
        recyclerManag.setAdapter(managAdapter);
        // Fetched only here, so devices added in AddboundrelativesActivity appear only once this
        // screen is opened again.
        getData();
        findViewById(R.id.tv_close).setOnClickListener(this);
    }

    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            managAdapter.Select(position);
        }
    };

    private void getData() {
        try {
            String token = PreferenceUtils.getString("token");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", token);
            postServer("MyDevice_query", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        startActivity(new Intent(this, AddboundrelativesActivity.class));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_all:
                Drawable drawableLeft;
                // Example: the first tap finds isAll true, selects all rows and flips it to false;
                // the second tap clears them and flips it back.
                if (isAll) {
                    isAll = false;
                    drawableLeft = getResources().getDrawable(R.mipmap.ic_right);
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                    managAdapter.SelectAll(true);
                } else {
                    isAll = true;
                    managAdapter.SelectAll(false);
                    drawableLeft = getResources().getDrawable(R.mipmap.ic_noselect);
                    tvAll.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
                }

                break;
            case R.id.tv_close:
                // Joins the selected rows' ids with '|', adding the separator only before the
                // second and later ids: rows 0 and 2 selected with ids 11 and 13 give 11|13.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < deviceList.size(); i++) {
                    // Selection flags are read by list position, in step with deviceList.
                    if (managAdapter.isSelected.get(i)) {
                        if (TextUtils.isEmpty(buffer.toString())) {
                            buffer.append(deviceList.get(i).getId());
                        } else {
                            buffer.append("|");
                            buffer.append(deviceList.get(i).getId());
                        }
                    }
                }
                // Nothing selected: show a prompt and send no request.
                if (TextUtils.isEmpty(buffer.toString())) {
                    ToastUtil.showMessage("请选择关机设备");
                    return;
                }
                try {
                    JSONObject object = new JSONObject();
                    object.put("token", PreferenceUtils.getString("token"));
                    object.put("sns", buffer.toString());
                    postServer("ToDevice_shutdown", object.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onResponseJsonArray(String trxcode, JSONArray jsonArray) {
        super.onResponseJsonArray(trxcode, jsonArray);
        if (trxcode.contains("MyDevice_query")) {
            // Appends to what deviceList already holds, then Updata refreshes the adapter from it.
            deviceList.addAll(JSON.parseArray(jsonArray.toString(), DeviceBean.class));
            LogUtil.e("deviceList:"+deviceList.size());
            managAdapter.Updata(deviceList);
        }
    }

    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        if (trxcode.contains("MyDevice_delete")) {
            // Removes by the index recorded when the unbind menu item was tapped.
            deviceList.remove(adapterPosition);
            // Updata rebuilds the selection map, which is read by position.
            managAdapter.Updata(deviceList);
            ToastUtil.showMessage("解除绑定成功");
        } else if (trxcode.contains("MyDevice_update")) {
            // deviceName holds the value sent with the request, so the row shows the new name
            // without another query.
            deviceList.get(adapterPosition).setName(deviceName);
            managAdapter.notifyDataSetChanged();
            ToastUtil.showMessage("修改设备名称成功");
        }else if (trxcode.contains("ToDevice_shutdown")) {
            ToastUtil.showMessage("一键关机成功");
        }
    }

    /**
     * The server may answer with a plain string; either form of answer is handled the same.
     */
    @Override
    public void onJsonString(String trxcode, String jsoStrng) {
        super.onJsonString(trxcode, jsoStrng);
        // The branches of onResponseJsonObject read only trxcode, so the null object reaches only
        // the base-class handler.
        onResponseJsonObject(trxcode, null);
    }

    @Override
    public void okLisenger(String key, String value) {
        // "1" comes from the rename dialog and "2" from the unbind dialog.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", PreferenceUtils.getString("token"));
            // Both requests identify the device by the serial of the row recorded in
            // adapterPosition.
            jsonObject.put("sn", deviceList.get(adapterPosition).getSn());
            if ("1".equals(key)) {
                deviceName = value;
                jsonObject.put("name", value);
                // The row's current sex is sent back unchanged alongside the new name.
                jsonObject.put("sex", deviceList.get(adapterPosition).getSex());
                postServer("MyDevice_update", jsonObject.toString());
            } else if ("2".equals(key)) {
                postServer("MyDevice_delete", jsonObject.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // Both items are 70dp wide and fill the row height.
            int width = getResources().getDimensionPixelSize(R.dimen._70dp);
            int height = RelativeLayout.LayoutParams.MATCH_PARENT;

            SwipeMenuItem editItem = new SwipeMenuItem(AuthoritymanagementActivity.this)
                    .setBackground(R.color.recy_edit).setText("重命名").setTextSize(11).setTextColor(Color.WHITE).setWidth(width)
                    .setHeight(height);
            // The order items are added sets their menu positions: rename is 0 and unbind is 1,
            // which the click listener below relies on.
            swipeRightMenu.addMenuItem(editItem);
            SwipeMenuItem deleteItem = new SwipeMenuItem(AuthoritymanagementActivity.this)
                    .setBackground(R.color.recy_delete)
                    .setText("解除绑定").setTextSize(11).setTextColor(Color.WHITE).setWidth(width).setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };

    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            // Stored before any dialog opens, because okLisenger and the reply handlers read it
            // after the dialog closes.
            adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            // Only right-side items are created, so taps from any other direction do nothing.
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    DeviceNameDialog deviceNameDialog = new DeviceNameDialog(AuthoritymanagementActivity.this, AuthoritymanagementActivity.this);
                    deviceNameDialog.setDeviceName(deviceList.get(adapterPosition).getName());
                    deviceNameDialog.show();
                    deviceNameDialog.setCanceledOnTouchOutside(false);
                } else if (menuPosition == 1) {
                    // The prompt is delete_device_text formatted with the row's name; passing this
                    // activity as the listener routes the confirmation to okLisenger with key "2".
                    DeleteDeviceDialog deleteDialog = new DeleteDeviceDialog(AuthoritymanagementActivity.this, AuthoritymanagementActivity.this, String.format(getResources().getString(R.string.delete_device_text), deviceList.get(adapterPosition).getName()));
                    deleteDialog.show();
                    deleteDialog.setCanceledOnTouchOutside(false);
                }
            }
        }
    };

}
