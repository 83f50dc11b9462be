/*
 * Drives the home screen end to end through Robolectric. With two devices added under one login
 * and SN2002 stored under "sn", the home must show that device's name and store its coordinates.
 * Scan results are then fed by hand, and only the scanned device named like the stored serial may
 * get a GATT connection. A drop must start a looping ringtone; after a failed retry and a later
 * successful connection, two players exist and none is playing. The steps share one activity and
 * must run in this order, ending with the More intent and the exit dialog.
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;

import com.sy.smartsimfov.ui.LacherActivity;
import com.sy.smartsimfov.ui.MainActivity;
import com.sy.smartsimfov.ui.MoreActivity;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.view.dialog.ExitDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

public class HomeTest extends AppTest {

    @Test
    public void homeShowsStoredDeviceLinksByScanRingsOnDropReconnectsOpensMoreAndExits() throws Exception {
        String token = login("13900000001");
        device(token, "SN2001", "Alpha", "30.1", "120.1");
        device(token, "SN2002", "Beta", "30.2", "120.2");
        // Stores SN2002 as the selected serial, so the home should show Beta although Alpha was
        // added first.
        PreferenceUtils.putString("sn", "SN2002");
        // The launcher is built before the home so that what it sets up, such as the static
        // LacherActivity.mBLE driven in LaunchBleTest, already exists.
        Robolectric.buildActivity(LacherActivity.class).setup();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The device name appears only once the home's data arrives, hence polling rather than a
        // direct check.
        waitFor(() -> "Beta".equals(text(home, R.id.tv_device_name)));
        assertEquals("30.2", PreferenceUtils.getString("latitude"));
        // The key is spelled "lotitude" and must match what the home writes.
        assertEquals("120.2", PreferenceUtils.getString("lotitude"));

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice other = adapter.getRemoteDevice("00:11:22:33:44:02");
        BluetoothDevice tracker = adapter.getRemoteDevice("00:11:22:33:44:03");
        shadowOf(other).setName("SN2001");
        shadowOf(tracker).setName("SN2002");
        // By now the home must have registered a scan; its first callback is used.
        ScanCallback scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(other, null, -60, 0));
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(tracker, null, -60, 0));
        // Both results are the same apart from the device name, so no GATT for SN2001 shows the
        // match is made on the stored serial.
        assertTrue(shadowOf(other).getBluetoothGatts().isEmpty());
        assertEquals(1, shadowOf(tracker).getBluetoothGatts().size());

        List<MediaPlayer> bells = new ArrayList<>();
        // Records each MediaPlayer created from here on so the ringtone can be examined.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> bells.add(player));
        shadowOf(tracker).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        // Runs the main-looper work that falls due within one second after the drop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaPlayer bell = bells.get(0);
        assertTrue(bell.isPlaying() && bell.isLooping());
        // the home scans again; the first attempt fails (a second drop), the next one reconnects
        scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(tracker, null, -60, 0));
        // Index 0 is the first link; index 1 is the attempt made after the rescan.
        BluetoothGatt attempt = shadowOf(tracker).getBluetoothGatts().get(1);
        // Status 133 with a disconnected state makes this attempt fail like a second drop.
        shadowOf(attempt).getGattCallback().onConnectionStateChange(attempt, 133, BluetoothProfile.STATE_DISCONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
        // The callback is fetched again because a new scan follows the failure.
        scan = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(tracker, null, -60, 0));
        List<BluetoothGatt> gatts = shadowOf(tracker).getBluetoothGatts();
        // First link, failed attempt, and this successful one.
        assertEquals(3, gatts.size());
        shadowOf(gatts.get(2)).notifyConnection(tracker.getAddress());
        shadowOf(Looper.getMainLooper()).idle();
        // One player per drop; reconnecting must stop both.
        assertEquals(2, bells.size());
        for (MediaPlayer player : bells) {
            assertFalse(player.isPlaying());
        }

        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.25);
        here.setLongitude(120.15);
        // The More intent should carry this last known GPS fix.
        shadowOf((LocationManager) home.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        click(home, R.id.tv_more);
        Intent more = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), more.getComponent().getClassName());
        // "isConect" is the extra's key as spelled; it is true because the tracker is connected
        // again.
        assertTrue(more.getBooleanExtra("isConect", false));
        assertEquals(30.25, more.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(120.15, more.getDoubleExtra("lon", 0), 1e-9);

        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog);
        ArrayList<View> question = new ArrayList<>();
        // The exit dialog must show this question exactly once.
        exit.getWindow().getDecorView().findViewsWithText(question, "确定退出应用吗?", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, question.size());
        // Confirming in the exit dialog must finish the home.
        exit.findViewById(R.id.tv_device_ok).performClick();
        assertTrue(home.isFinishing());
    }
}
