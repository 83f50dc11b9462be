/*
 * Shows one device's details. On start it reads a position and a connection flag from the
 * launching intent, then posts the stored token and sn under "MyDevice_one_info". The reply fills
 * in the name, id, power and temperature, the straight-line distance from the intent position to
 * the device's place, and a status label. The place coordinates are kept for opening navigation in
 * the Amap app. A separate area screen supplies the three radii shown in the range rows.
 */
package com.sy.smartsimfov.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.AreaBean;
import com.sy.smartsimfov.util.HebUtil;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.util.ToastUtil;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreActivity extends BaseActivity {

    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.tv_device_id)
    TextView tvDeviceId;
    @BindView(R.id.tv_dianliang)
    TextView tvDianliang;
    @BindView(R.id.tv_temp)
    TextView tvTemp;
    @BindView(R.id.tv_ble_state)
    TextView tvBleState;
    @BindView(R.id.tv_juli)
    TextView tvJuli;
    @BindView(R.id.tv_yiji)
    TextView tvYiji;
    @BindView(R.id.tv_erji)
    TextView tvErji;
    @BindView(R.id.tv_sanji)
    TextView tvSanji;
    @BindView(R.id.fl_fanwei)
    FrameLayout flFanWei;
    /**
     * These hold the position taken from the intent and are the start point of the distance shown.
     * Both stay 0 when the extras are missing.
     */
    private double lon;
    private double lat;
    /**
     * This flag only picks between the connected and the not-connected wording of the status
     * label.
     */
    private boolean isConect;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_more);
        bindView();
    }

    @Override
    public void bindView() {
        setTitle("更多信息");
        lon = getIntent().getDoubleExtra("lon", 0);
        lat = getIntent().getDoubleExtra("lat", 0);
        isConect = getIntent().getBooleanExtra("isConect", false);
        getData();
    }

    /**
     * Token and sn are whatever PreferenceUtils holds, and onResponseJsonObject reads the reply
     * under the same code. If a JSONException is thrown here, no request is sent and the screen
     * stays unfilled.
     */
    private void getData() {
        try {
            JSONObject object = new JSONObject();
            object.put("token", PreferenceUtils.getString("token"));
            object.put("sn", PreferenceUtils.getString("sn"));
            postServer("MyDevice_one_info", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private AreaBean areaBean;
    /**
     * These are the device place from the server reply. They stay 0.0 until that reply arrives,
     * and that is what a navigation tap sends before then.
     */
    private double place_latitude;
    private double place_longitude;

    @OnClick({R.id.fl_fanwei, R.id.tv_juli})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fl_fanwei:
                // Opens the area list with type 2 and request code 0. Only a result code of 200 is
                // handled in onActivityResult.
                startActivityForResult(new Intent(this, AreaListActivity.class).putExtra("type", 2), 0);
                break;
            case R.id.tv_juli:
                // Navigation starts only when HebUtil.isAvilible reports that package as present.
                // Otherwise a toast says the map app is not installed.
                if (HebUtil.isAvilible(this, "com.autonavi.minimap")) {
                    String uri = null;
                    try {
                        uri = "androidamap://navi?lat=" + place_latitude + "&lon=" + place_longitude + "&dev=0";
                        Intent intent = Intent.getIntent(uri);
                        startActivity(intent);
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                } else {
                    ToastUtil.showMessage("未安装高德地图");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 is handled, and the request code is not checked. Each of the bean's
        // three radii gets an "m" suffix, e.g. a radius of 500 shows "500m".
        if (resultCode == 200) {
            areaBean = (AreaBean) data.getSerializableExtra("bean");
            tvYiji.setText(areaBean.getRadii1() + "m");
            tvErji.setText(areaBean.getRadii2() + "m");
            tvSanji.setText(areaBean.getRadii3() + "m");
        }
    }

    @Override
    public void onResponseJsonObject(String trxcode, JSONObject jsonObject) {
        super.onResponseJsonObject(trxcode, jsonObject);
        // contains() tests whether trxcode is part of the literal, so the exact code matches, and
        // so does any substring of it.
        if ("MyDevice_one_info".contains(trxcode)) {
            try {
                tvDeviceName.setText(jsonObject.getString("name"));
                tvDeviceId.setText(jsonObject.getString("sn"));
                // Power and temperature come from the nested device_info object. Any missing key
                // throws, and the fields after it are not filled.
                JSONObject object = jsonObject.getJSONObject("device_info");
                tvDianliang.setText(object.getString("power") + "%");
                tvTemp.setText(object.getString("temperature") + "℃");
                place_latitude = object.getDouble("place_latitude");
                place_longitude = object.getDouble("place_longitude");
                // This is the straight-line distance in metres from the intent position to the
                // device place.
                float distance = AMapUtils.calculateLineDistance(new LatLng(lat, lon), new LatLng(place_latitude, place_longitude));
                // Distances over 1000 m are shown in km with one decimal, e.g. 2500 m gives
                // "2.5km", and 0.4 m gives "0.4m".
                if (distance > 1000) {
                    // At exactly 1000 m the else branch runs instead and shows "1000.0m".
                    distance = distance / 1000;
                    DecimalFormat df = new DecimalFormat("0.0");
                    tvJuli.setText(df.format(new BigDecimal(distance)) + "km");
                } else {
                    DecimalFormat df = new DecimalFormat("0.0");
                    tvJuli.setText(df.format(new BigDecimal(distance)) + "m");
                }
                // Only "1" counts as online. Both "0" and any other value give the offline
                // wording, and isConect splits each case into connected or not connected.
                if ("0".equals(object.getString("online_flag"))) {
                    if (isConect) {
                        tvBleState.setText("已连接-蓝牙(离线)");
                    } else {
                        tvBleState.setText("未连接-蓝牙(离线)");
                    }
                } else if ("1".equals(object.getString("online_flag"))) {
                    if (isConect) {
                        tvBleState.setText("已连接-蓝牙(在线)");
                    } else {
                        tvBleState.setText("未连接-蓝牙(在线)");
                    }
                } else {
                    if (isConect) {
                        tvBleState.setText("已连接-蓝牙(离线)");
                    } else {
                        tvBleState.setText("未连接-蓝牙(离线)");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
