/*
 * On each resume the home screen asks the server for the user's devices, picks the current one,
 * saves its sn and coordinates to preferences and shows its name. It then scans over Bluetooth LE
 * for an advertiser whose name is that sn and, when found, connects the shared client
 * LacherActivity.mBLE. A receiver records connect and disconnect broadcasts in isConect, calls
 * BellUtils, and restarts the scan after a drop. The entry views open the other screens, and back
 * asks through ExitDialog before closing the app.
 */
package com.sy.smartsimfov.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sy.smartsimfov.R;
import com.sy.smartsimfov.bean.DeviceBean;
import com.sy.smartsimfov.util.BellUtils;
import com.sy.smartsimfov.util.Constance;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.view.dialog.DialogLisenterBack;
import com.sy.smartsimfov.view.dialog.ExitDialog;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页: the current device, its Bluetooth link, and an entry to each screen.
 */
public class MainActivity extends BaseActivity {
    /**
     * Every id here gets this activity as its click listener; an entry also needs a case in
     * onClick to open anything.
     */
    private static final int[] ENTRIES = {R.id.tv_location, R.id.tv_history, R.id.tv_message,
            R.id.tv_device, R.id.tv_area, R.id.tv_alarm, R.id.tv_authority, R.id.tv_admin,
            R.id.tv_more, R.id.tv_role};

    private TextView tvDeviceName;
    /**
     * Set only by the receiver, and passed to MoreActivity as the isConect extra.
     */
    private boolean isConect;
    /**
     * The sn the Bluetooth scan looks for; a new current device starts a new scan.
     */
    private String scanSn;
    /**
     * Holds the scanner of the last started scan, so the same callback can be stopped and started
     * again on it.
     */
    private BluetoothLeScanner scanner;

    private BroadcastReceiver bleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("Disconnect".equals(intent.getAction())) {
                isConect = false;
                BellUtils.getInstance().cycle();
                // Scans again, so that the tracker is connected once it is back in range.
                if (scanner != null) {
                    scanner.startScan(scanCallback);
                }
            } else if ("connet_ok".equals(intent.getAction())) {
                isConect = true;
                BellUtils.getInstance().stop();
            }
        }
    };

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // The tracker advertises its sn as its Bluetooth name.
            if (scanSn != null && scanSn.equals(result.getDevice().getName())
                    && LacherActivity.mBLE != null) {
                // Stopping first keeps further results for the same device from calling connect
                // again, which would close the GATT just opened.
                scanner.stopScan(this);
                LacherActivity.mBLE.connect(result.getDevice().getAddress());
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_main);
        bindView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("connet_ok");
        filter.addAction("Disconnect");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On Android 13 and later the receiver is registered as not exported, so only
            // broadcasts from this app reach it.
            registerReceiver(bleReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(bleReceiver, filter);
        }
    }

    @Override
    public void bindView() {
        setTitle("首页");
        tvDeviceName = findViewById(R.id.tv_device_name);
        for (int id : ENTRIES) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a device changed or added on another screen shows up when the
        // user comes back.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", PreferenceUtils.getString(Constance.TOKEN));
            postServer("MyDevice_query", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponseJsonArray(String trxcode, JSONArray jsonArray) {
        super.onResponseJsonArray(trxcode, jsonArray);
        if (!"MyDevice_query".equals(trxcode)) {
            return;
        }
        // fastjson maps each array element onto DeviceBean by field name.
        List<DeviceBean> devices = JSON.parseArray(jsonArray.toString(), DeviceBean.class);
        if (devices.isEmpty()) {
            tvDeviceName.setText("请添加设备");
            return;
        }
        // Starts with the first device, then takes any whose sn equals the stored SN. With devices
        // A, B, C and a stored SN of B, B is chosen; if no sn matches, A stays. With duplicate
        // matches the last one wins, as the loop does not stop early.
        DeviceBean device = devices.get(0);
        for (DeviceBean bean : devices) {
            if (bean.getSn().equals(PreferenceUtils.getString(Constance.SN))) {
                device = bean;
            }
        }
        // Saving the chosen sn keeps the same device current on the next resume, even if the list
        // order changes.
        PreferenceUtils.putString(Constance.SN, device.getSn());
        PreferenceUtils.putString(Constance.LATITUDE, device.getDevice_info().getPlace_latitude());
        PreferenceUtils.putString(Constance.LONGITUDE, device.getDevice_info().getPlace_longitude());
        tvDeviceName.setText(device.getName());
        connectBle(device.getSn());
    }

    /**
     * Scans for the device whose Bluetooth name is the sn and connects the shared client to it.
     */
    private void connectBle(String sn) {
        // The same sn on a later resume returns here, so a running scan or connection is not
        // restarted. Without the shared client nothing is scanned.
        if (LacherActivity.mBLE == null || sn.equals(scanSn)) {
            return;
        }
        BluetoothAdapter adapter = ((BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // getBluetoothLeScanner returns null while Bluetooth is off. Nothing is then scanned and
        // scanSn stays unchanged, so the next resume tries again.
        if (adapter == null || adapter.getBluetoothLeScanner() == null) {
            return;
        }
        if (scanner != null) {
            // Stops the scan for the previous sn before looking for the new one.
            scanner.stopScan(scanCallback);
        }
        scanSn = sn;
        scanner = adapter.getBluetoothLeScanner();
        scanner.startScan(scanCallback);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_location:
                startActivity(new Intent(this, LocationActivity.class));
                break;
            case R.id.tv_history:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            case R.id.tv_message:
                startActivity(new Intent(this, MessageActivity.class));
                break;
            case R.id.tv_device:
                startActivity(new Intent(this, DeviceMangeActivity.class));
                break;
            case R.id.tv_area:
                startActivity(new Intent(this, AreaListActivity.class).putExtra("type", 1));
                break;
            case R.id.tv_alarm:
                startActivity(new Intent(this, AlarmSetActivity.class));
                break;
            case R.id.tv_authority:
                startActivity(new Intent(this, AuthoritymanagementActivity.class));
                break;
            case R.id.tv_admin:
                startActivity(new Intent(this, AdminActivity.class));
                break;
            case R.id.tv_more:
                Intent intent = new Intent(this, MoreActivity.class).putExtra("isConect", isConect);
                // lat and lon are added only when a last GPS fix exists, so MoreActivity must
                // handle their absence.
                Location location = lastLocation();
                if (location != null) {
                    intent.putExtra("lat", location.getLatitude()).putExtra("lon", location.getLongitude());
                }
                startActivity(intent);
                break;
            case R.id.tv_role:
                startActivity(new Intent(this, UserImageActivity.class));
                break;
        }
    }

    private Location lastLocation() {
        try {
            LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            // Returns null when no GPS fix is cached; without location permission the
            // SecurityException also yields null.
            return manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
    }

    @Override
    public void onBackPressed() {
        // The dialog replaces the default back behaviour, and only an answer of type "0" closes
        // anything.
        new ExitDialog(this, new DialogLisenterBack() {
            @Override
            public void okLisenger(String type, String content) {
                if ("0".equals(type)) {
                    // Closes every screen, so LacherActivity closes the Bluetooth client.
                    finishAffinity();
                }
            }
        }).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the receiver from onCreate and stops any scan, so neither callback runs
        // after the screen is gone.
        unregisterReceiver(bleReceiver);
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
        BellUtils.getInstance().stop();
        super.onDestroy();
    }
}
