/*
 * Launch screen that prepares Bluetooth LE and then, after a fixed delay, opens the login screen.
 * onCreate asks for fine location on Android 6.0 and later, sets up the adapter and a
 * BluetoothLeClass helper, and schedules the hand-off. The helper is registered with this activity
 * as its service, connect, disconnect and signal listener. Connection changes become app-wide
 * broadcasts, toasts and log lines. The static mBLE is released when this activity is destroyed.
 */
package com.sy.smartsimfov.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sy.smartsimfov.ble.BleUtils;
import com.sy.smartsimfov.ble.BluetoothLeClass;
import com.sy.smartsimfov.util.LogUtil;
import com.sy.smartsimfov.util.ToastUtil;

import java.util.List;

public class LacherActivity extends BaseActivity implements BluetoothLeClass.OnServiceDiscoverListener, BluetoothLeClass.OnConnectListener, BluetoothLeClass.OnDisconnectListener, BluetoothLeClass.onRssiUpdate {


    /**
     * Single BLE helper created in bindBle, then disconnected, closed and set to null in
     * onDestroy. It is public and static, so other code can reach it without this activity, and
     * any such code must check it for null once this screen is gone.
     */
    public static BluetoothLeClass mBLE;

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleLayoutVisiable(false);
        // The LE scan and the map's own location need the location permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
        //初始化蓝牙
        bindBle();
        // Bluetooth is set up before the timer is posted, so a device without BLE calls finish
        // here while the login launch is still pending. onDestroy later removes that launch.
        bindView();
    }

    @Override
    public void bindView() {
        // The login screen opens 2000 ms after creation, unless this activity is destroyed first.
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setClass(LacherActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }, 2000);

    }


    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Created without a Looper argument, so it binds to the thread that builds the activity and
     * the delayed launch runs on the UI thread.
     */
    private final Handler splashHandler = new Handler();

    /**
     * 初始化蓝牙
     */
    private void bindBle() {
        /**
         * 判断这个设备是否支持BLE
         */
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
            finish();
        }
        final BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // 判断设备是否有蓝牙适配器
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "不支持", Toast.LENGTH_SHORT).show();
            finish();

        } else {
            // Turns the adapter on directly, without asking the user. Enabling completes
            // asynchronously, so the adapter may still be off when initialize runs next.
            mBluetoothAdapter.enable();

            mBLE = new BluetoothLeClass(this);
            if (!mBLE.initialize()) {
                LogUtil.e("Unable to initialize Bluetooth");
                finish();
            }
            // Registers this activity for all four callback kinds, so the handlers below run for
            // every event the helper reports.
            mBLE.setOnServiceDiscoverListener(this);
            mBLE.setOnConnectListener(this);
            mBLE.setOnDisconnectListener(this);
            mBLE.setOnRssiUpdata(this);
        }
    }


    /**
     * 回调函数
     */
    @Override
    public void onServiceDiscover(BluetoothGatt gatt) {
        // Reads the service list from the helper rather than from the gatt object passed in.
        displayGattServices(mBLE.getSupportedGattServices());
    }

    /**
     * 循环列出特征
     *
     * @param gattServices
     */
    private void displayGattServices(List<BluetoothGattService> gattServices) {
        // Null means no services are known yet, and nothing is done.
        if (gattServices == null)
            return;
        for (BluetoothGattService gattService : gattServices) {
            List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();
            for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
            }
        }
    }


    /**
     * The intent carries only the action string. Receivers must filter on exactly "connet_ok" or
     * "Disconnect", spelled as they appear here.
     */
    public void broadcastUpdate(final String action) {
        final Intent intent = new Intent(action);
        LogUtil.e("发送广播" + action);
        sendBroadcast(intent);
    }

    @Override
    public void onConnect(BluetoothGatt gatt) {
        broadcastUpdate("connet_ok");
        // Android may report a null device name, and string concatenation then shows it as "null".
        ToastUtil.showMessage(gatt.getDevice().getName() + "已连接");
        LogUtil.e("连接" + gatt.getDevice().getAddress() + "已连接");


    }

    @Override
    public void onDisconnect(BluetoothGatt gatt) {
        broadcastUpdate("Disconnect");
        ToastUtil.showMessage("断开连接");
        LogUtil.e("连接" + gatt.getDevice().getAddress() + "断开");


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending login launch so it cannot start after this screen is gone.
        splashHandler.removeCallbacksAndMessages(null);
        if (mBLE != null) {
            // Disconnect comes before close. The static field is then cleared so no stale helper
            // is used afterwards.
            mBLE.disconnect();
            mBLE.close();
            mBLE = null;
        }
    }

    @Override
    public void onRssiupdata(int rssi) {
        LogUtil.e("rssi:" + rssi);
        // Logs the raw signal strength together with the distance estimate BleUtils derives from
        // it.
        LogUtil.e("rssi:" + rssi + "---->对应" + BleUtils.calculateDistance(rssi) + "米");
    }
}
