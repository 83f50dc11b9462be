/*
 * Checks the launcher alone. Setup requests only fine location permission, and connection changes
 * made through its static mBLE show toasts and send broadcasts. Connecting toasts the device name
 * with "已连接" and broadcasts "connet_ok"; dropping toasts "断开连接" and broadcasts "Disconnect".
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;

import com.sy.smartsimfov.ui.LacherActivity;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LaunchBleTest extends AppTest {

    @Test
    public void launcherAsksForLocationToastsAndBroadcastsHostConnectAndDisconnect() {
        LacherActivity lacher = Robolectric.buildActivity(LacherActivity.class).setup().get();
        assertArrayEquals(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(lacher).getLastRequestedPermission().requestedPermissions);
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:01");
        shadowOf(device).setName("SN1001");
        // mBLE connects by address; the toast text takes the device name set above.
        LacherActivity.mBLE.connect(device.getAddress());
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        waitForToast("SN1001已连接");
        shadowOf(device).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        waitForToast("断开连接");
        // Exactly these two actions, in this order, may have been broadcast, so any extra
        // broadcast fails the test.
        assertEquals(Arrays.asList("connet_ok", "Disconnect"),
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                        .map(i -> i.getAction()).collect(Collectors.toList()));
    }
}
