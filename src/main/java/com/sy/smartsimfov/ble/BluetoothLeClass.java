/*
 * Wraps one BLE GATT connection. initialize() fetches the adapter, connect() opens a GATT client,
 * and the shared callback then walks a fixed chain (connected, service discovery, one RSSI read),
 * handing each step to its listener if one is set. Only one BluetoothGatt is held at a time:
 * connecting again closes the previous one first. Listeners should be set before connect(),
 * because a callback that arrives while its listener is null is dropped.
 */
package com.sy.smartsimfov.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.sy.smartsimfov.util.LogUtil;

import java.util.List;

/**
 * BLE 连接管理: 连接、断开、发现服务、读取RSSI, 结果通过四个监听回调
 */

public class BluetoothLeClass {
    private Context mContext;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * The current GATT client; it is null before connect() and after close().
     */
    private BluetoothGatt mBluetoothGatt;

    private OnConnectListener mOnConnectListener;
    private OnDisconnectListener mOnDisconnectListener;
    private OnServiceDiscoverListener mOnServiceDiscoverListener;
    private onRssiUpdate mOnRssiUpdate;

    //连接成功
    public interface OnConnectListener {
        void onConnect(BluetoothGatt gatt);
    }

    //断开连接
    public interface OnDisconnectListener {
        void onDisconnect(BluetoothGatt gatt);
    }

    //发现服务
    public interface OnServiceDiscoverListener {
        void onServiceDiscover(BluetoothGatt gatt);
    }

    //信号强度
    public interface onRssiUpdate {
        void onRssiupdata(int rssi);
    }

    public void setOnConnectListener(OnConnectListener l) {
        mOnConnectListener = l;
    }

    public void setOnDisconnectListener(OnDisconnectListener l) {
        mOnDisconnectListener = l;
    }

    public void setOnServiceDiscoverListener(OnServiceDiscoverListener l) {
        mOnServiceDiscoverListener = l;
    }

    public void setOnRssiUpdata(onRssiUpdate l) {
        mOnRssiUpdate = l;
    }

    public BluetoothLeClass(Context context) {
        mContext = context;
    }

    /**
     * The callbacks run on a Binder thread, not the main thread.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Only CONNECTED and DISCONNECTED are handled, and status is ignored. A dropped link
            // and a failed connection attempt that reports DISCONNECTED both reach onDisconnect.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (mOnConnectListener != null) {
                    mOnConnectListener.onConnect(gatt);
                }
                // 连接后查找服务
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                if (mOnDisconnectListener != null) {
                    mOnDisconnectListener.onDisconnect(gatt);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // On failure no listener is told and no RSSI is read, so the chain stops here and only
            // the log shows the status.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (mOnServiceDiscoverListener != null) {
                    mOnServiceDiscoverListener.onServiceDiscover(gatt);
                }
                // 服务找到后读一次信号强度
                gatt.readRemoteRssi();
            } else {
                LogUtil.e("onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // A failed read is dropped silently, and nothing in this class schedules another read,
            // so this class fires onRssiupdata at most once per successful discovery.
            if (status == BluetoothGatt.GATT_SUCCESS && mOnRssiUpdate != null) {
                mOnRssiUpdate.onRssiupdata(rssi);
            }
        }
    };

    /**
     * 初始化, 没有 BluetoothManager 或适配器时返回 false
     */
    public boolean initialize() {
        // The manager is looked up once and cached, but the adapter is fetched again on every
        // call.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                LogUtil.e("Unable to initialize BluetoothManager.");
                return false;
            }
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            LogUtil.e("Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * 连接设备, 结果由 GATT 回调给出
     */
    public boolean connect(final String address) {
        // initialize() must have succeeded first; otherwise mBluetoothAdapter is null and the
        // connection is refused.
        if (mBluetoothAdapter == null || address == null) {
            LogUtil.e("BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        final BluetoothDevice device;
        try {
            // getRemoteDevice throws IllegalArgumentException when the string is not a valid
            // Bluetooth hardware address, and that becomes a false return.
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            LogUtil.e("Invalid address: " + address);
            return false;
        }
        // A new connection replaces the previous one.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // autoConnect false asks for a direct attempt now, rather than waiting in the background
        // for the device to appear. A true return only means a client object was created, not that
        // the link is up.
        mBluetoothGatt = device.connectGatt(mContext, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    //断开连接
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // The GATT object is kept, so the STATE_DISCONNECTED callback can still arrive, and
        // close() is still needed to free it.
        mBluetoothGatt.disconnect();
    }

    //释放资源
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        mBluetoothGatt = null;
    }

    //已发现的服务, 未连接时为 null
    public List<BluetoothGattService> getSupportedGattServices() {
        if (mBluetoothGatt == null) {
            return null;
        }
        // The list stays empty until onServicesDiscovered has succeeded.
        return mBluetoothGatt.getServices();
    }
}
