/*
 * Manages the user's devices: lists them from a MyDevice_query that is re-sent on every resume,
 * lets a right swipe rename or delete a row, and lets a row tap make that device current. Making a
 * device current writes its serial to the "sn" preference, which AreaListActivity reads, then
 * finishes with result code 200. Rename and delete share one path: the swipe-menu tap records
 * adapterPosition and opens a dialog, the dialog calls okLisenger with key "1" or "2", and the
 * reply handler edits that row of deviceList locally instead of re-querying.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.adapter.DeviceAdapter;
import com.sy.smartsimfov.bean.DeviceBean;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;
import com.sy.smartsimfov.view.dialog.DeleteDeviceDialog;
import com.sy.smartsimfov.view.dialog.DeviceNameDialog;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;
import com.sy.smartsimfov.view.dialog.SelectDeviceDialog;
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
 * 设备管理
 */

public class DeviceMangeActivity extends BaseActivity implements DialogLisenterBack {

    private SwipeMenuRecyclerView recyDeviceManag;
    /**
     * The same list object the adapter was built with; query replies clear and refill it in place
     * before notifyDataSetChanged redraws.
     */
    private List<DeviceBean> deviceList = new ArrayList<>();
    private DeviceAdapter deviceAdapter;
    /**
     * Row picked in the swipe menu; read by okLisenger and by the reply handlers after the dialog
     * closes.
     */
    private int adapterPosition;
    /**
     * New name held from the rename request until its reply, then written into the row.
     */
    private String deviceName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_device_mange);
        setTitle("设备管理");
        setRightText("添加");
        bindView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying on resume also refreshes the list after returning from
        // InputDeviceIdAddActivity.
        getData();
    }

    @Override
    public void bindView() {
        recyDeviceManag = findViewById(R.id.recy_device_manag);
        recyDeviceManag.setLayoutManager(new LinearLayoutManager(this));
        deviceAdapter = new DeviceAdapter(R.layout.recycler_item_device, deviceList);
        recyDeviceManag.setSwipeMenuCreator(swipeMenuCreator);
        recyDeviceManag.setSwipeMenuItemClickListener(mMenuItemClickListener);
        recyDeviceManag.setSwipeItemClickListener(mItemClickListener);
        recyDeviceManag.setAdapter(deviceAdapter);
    }

    @Override
    public void onRightLisenter() {
        super.onRightLisenter();
        startActivity(new Intent(this, InputDeviceIdAddActivity.class));
    }

    private SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            int width = getResources().getDimensionPixelSize(R.dimen._70dp);
            int height = RelativeLayout.LayoutParams.MATCH_PARENT;

            SwipeMenuItem editItem = new SwipeMenuItem(DeviceMangeActivity.this)
                    .setBackground(R.color.recy_edit).setText("编辑").setTextSize(11).setTextColor(Color.WHITE).setWidth(width)
                    .setHeight(height);
            // The order items are added gives edit menu position 0 and delete position 1, matching
            // the checks in mMenuItemClickListener.
            swipeRightMenu.addMenuItem(editItem);
            SwipeMenuItem deleteItem = new SwipeMenuItem(DeviceMangeActivity.this)
                    .setBackground(R.color.recy_delete)
                    .setText("删除").setTextSize(11).setTextColor(Color.WHITE).setWidth(width).setHeight(height);
            swipeRightMenu.addMenuItem(deleteItem);
        }
    };
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            menuBridge.closeMenu();
            int direction = menuBridge.getDirection();
            // Recorded before a dialog opens so the later callback and reply act on this row.
            adapterPosition = menuBridge.getAdapterPosition();
            int menuPosition = menuBridge.getPosition();
            if (direction == SwipeMenuRecyclerView.RIGHT_DIRECTION) {
                if (menuPosition == 0) {
                    DeviceNameDialog deviceNameDialog = new DeviceNameDialog(DeviceMangeActivity.this, DeviceMangeActivity.this);
                    deviceNameDialog.setDeviceName(deviceList.get(adapterPosition).getName());
                    deviceNameDialog.show();
                    deviceNameDialog.setCanceledOnTouchOutside(false);
                } else if (menuPosition == 1) {
                    DeleteDeviceDialog deleteDialog = new DeleteDeviceDialog(DeviceMangeActivity.this, DeviceMangeActivity.this, String.format(getResources().getString(R.string.delete_device_text), deviceList.get(adapterPosition).getName()));
                    deleteDialog.show();
                    deleteDialog.setCanceledOnTouchOutside(false);
                }
            }
        }
    };

    private SwipeItemClickListener mItemClickListener = new SwipeItemClickListener() {
        @Override
        public void onItemClick(View itemView, int position) {
            // This dialog gets its own callback rather than this activity, so confirming it
            // switches devices and never reaches the rename or delete keys of okLisenger.
            new SelectDeviceDialog(DeviceMangeActivity.this, new DialogLisenterBack() {
                @Override
                public void okLisenger(String key, String value) {
                    // The current device is identified by its serial under "sn"; result 200 tells
                    // the caller the device changed.
                    PreferenceUtils.putString("sn", deviceList.get(position).getSn());
                    ToastUtil.showMessage("切换设备成功");
                    setResult(200);
                    finish();
                }
            }, deviceList.get(position).getName()).show();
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
    public void onResponseJsonArray(String trxcode, JSONArray jsonArray) {
        super.onResponseJsonArray(trxcode, jsonArray);
        if (trxcode.contains("MyDevice_query")) {
            // Clearing first keeps each re-query on resume from duplicating rows.
            deviceList.clear();
            deviceList.addAll(JSON.parseArray(jsonArray.toString(), DeviceBean.class));
            deviceAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onJsonString(String trxcode, String jsoStrng) {
        super.onJsonString(trxcode, jsoStrng);
        // A delete reply is handled here and in onResponseJsonObject, so the row is removed
        // whether the server answers with a plain string or a JSON object.
        if (trxcode.contains("MyDevice_delete")) {
            deviceList.remove(adapterPosition);
            deviceAdapter.notifyDataSetChanged();
            ToastUtil.showMessage("删除成功");
        } else if (trxcode.contains("MyDevice_update")) {
            deviceList.get(adapterPosition).setName(deviceName);
            deviceAdapter.notifyDataSetChanged();
            ToastUtil.showMessage("修改设备名称成功");
        }
    }

    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        if (trxcode.contains("MyDevice_delete")) {
            deviceList.remove(adapterPosition);
            deviceAdapter.notifyDataSetChanged();
            ToastUtil.showMessage("删除成功");
        }
    }

    @Override
    public void okLisenger(String key, String value) {
        // Key "1" carries the new name from the rename dialog and "2" confirms deletion; any other
        // key falls to default and sends nothing.
        switch (key) {
            case "1":
                deviceName = value;
                try {
                    String token = PreferenceUtils.getString("token");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", token);
                    jsonObject.put("sn", deviceList.get(adapterPosition).getSn());
                    jsonObject.put("name", value);
                    // The row's current sex is sent back unchanged with the new name.
                    jsonObject.put("sex", deviceList.get(adapterPosition).getSex());
                    postServer("MyDevice_update", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "2":
                try {
                    String token = PreferenceUtils.getString("token");
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("token", token);
                    // Delete sends only the token and the row's serial.
                    jsonObject.put("sn", deviceList.get(adapterPosition).getSn());
                    postServer("MyDevice_delete", jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
