/*
 * Drives the area screens under Robolectric against the app's server helpers. A signed-in user
 * with device SN1 is set up, and areas are added either through AddAreaActivity or straight
 * through the DArea_add call. The screens' labels and AMap circles and markers are then read back.
 * Screens are chained by clicking an entry and taking the next started activity, and results
 * between them are passed by hand with receiveResult. Tests share the token field, which home()
 * must set before area() runs. rings() turns map state into strings so a whole layout compares in
 * one assert.
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BaseHoleOptions;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleHoleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.sy.smartsimfov.ui.AddAreaActivity;
import com.sy.smartsimfov.ui.AreaListActivity;
import com.sy.smartsimfov.ui.LocationActivity;
import com.sy.smartsimfov.ui.MainActivity;
import com.sy.smartsimfov.ui.ModeActivity;
import com.sy.smartsimfov.ui.MoreActivity;
import com.sy.smartsimfov.ui.SearchAddressActivity;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.sy.smartsimfov.view.swipe.SwipeListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class AreaTest extends AppTest {
    /**
     * Label ids for the three tier radii plus the total radius, in the order the expected tier
     * strings list them.
     */
    private static final int[] TIERS = {R.id.tv_yijifanwei, R.id.tv_erjifanwei, R.id.tv_sanjifanwei, R.id.tv_radii};
    /**
     * Set by home() and reused by area() and direct server calls, so area() must only run after
     * home().
     */
    private String token;

    /** Home with the user's device "SN1" reported at lat, lng. */
    private MainActivity home(String lat, String lng) throws Exception {
        token = login("13800000001");
        device(token, "SN1", "Tom", lat, lng);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the home screen has stored SN1 as the current device, so it has loaded the
        // device before a test clicks on.
        waitFor(() -> "SN1".equals(PreferenceUtils.getString("sn")));
        return home;
    }

    /**
     * Adds an area through the server call with radii r, r+10 and r+20 sent as strings; for r=30
     * these are 30, 40 and 50, which MoreActivity later shows as 30m 40m 50m.
     */
    private void area(String name, String lat, String lng, int r) throws Exception {
        call("DArea_add", new JSONObject().put("token", token).put("sn", "SN1").put("zone_name", name)
                .put("latitude", lat).put("longitude", lng).put("radii1", "" + r)
                .put("radii2", "" + (r + 10)).put("radii3", "" + (r + 20)));
    }

    /**
     * Sets the last known GPS fix in the shadow LocationManager; the tests use it as the phone's
     * position, since AddAreaActivity starts at it and MoreActivity measures distance from it.
     */
    private static void locate(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    /**
     * setProgress alone only reaches onProgressChanged, so onStopTrackingTouch is fired by hand;
     * screens that react when a drag ends would otherwise not update.
     */
    private static void seek(Activity a, int id, int progress) {
        SeekBar s = a.findViewById(id);
        s.setProgress(progress);
        shadowOf(s).getOnSeekBarChangeListener().onStopTrackingTouch(s);
    }

    /** A finger down at the first point, moved through the others, up at the last. */
    private static void touch(View v, float... xy) {
        // All events share one down time and each later one is i ms after it, so the pairs form
        // one gesture in order.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is DOWN, the last pair is UP and any between are MOVE; with two
            // points, as in tapRow, the gesture is a plain tap.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i, action, xy[i], xy[i + 1], 0));
        }
        // Lets one second of main-looper time pass so delayed click and scroll callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the first row of the screen's list once it has its rows. */
    private static void tapRow(Activity a) {
        ListView list = a.findViewById(R.id.swipelist);
        // The adapter is set once the list data has loaded; idling afterwards lets rows be laid
        // out before the tap at (50,10) lands on the first one.
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(list, 50, 10, 50, 10);
    }

    private static String texts(Object root, int... ids) {
        // Accepts an Activity or a View so the same helper reads both screen labels and list-row
        // labels.
        View v = root instanceof Activity ? ((Activity) root).getWindow().getDecorView() : (View) root;
        StringBuilder s = new StringBuilder();
        for (int id : ids) {
            s.append(((TextView) v.findViewById(id)).getText()).append(' ');
        }
        // Each text is followed by a space and the trailing one is trimmed, so three labels give
        // "a b c".
        return s.toString().trim();
    }

    private static AMap map(Activity a, int id) {
        return ((MapView) a.findViewById(id)).getMap();
    }

    /** Each circle as "lat,lng radius-hole;". */
    private static String rings(AMap map) {
        StringBuilder s = new StringBuilder();
        // Circles come out in the map's own order, so expected strings must list an area's circles
        // in the order the screen adds them.
        for (Circle c : map.getCircles()) {
            s.append(c.getCenter().latitude).append(',').append(c.getCenter().longitude).append(' ').append((int) c.getRadius());
            for (BaseHoleOptions h : c.getHoleOptions()) {
                // Hole radii are cast to int like the circle radius, so fractional metres are
                // dropped.
                s.append('-').append((int) ((CircleHoleOptions) h).getRadius());
            }
            s.append(';');
        }
        return s.toString();
    }

    /** An area's three circles: the disc r, the outer ring r+100 cut at r+50, the middle ring r+50 cut at r. */
    private static String rings(String c, int r) {
        // For c="30.5,114.3" and r=150 this gives "30.5,114.3 150;30.5,114.3 250-200;30.5,114.3
        // 200-150;".
        return c + " " + r + ";" + c + " " + (r + 100) + "-" + (r + 50) + ";" + c + " " + (r + 50) + "-" + r + ";";
    }

    @Test
    public void safeAreaAddedAtPickedPlaceIsListedViewedAndDeletedBySwipe() throws Exception {
        MainActivity home = home("30.5", "114.3");
        click(home, R.id.tv_area);
        AreaListActivity list = next(home, AreaListActivity.class);
        // The fix is set before the add screen opens so that its starting address is 30.5,114.3.
        locate(30.5, 114.3);
        click(list, R.id.tv_right);
        ActivityController<AddAreaActivity> adding = Robolectric.buildActivity(AddAreaActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        AddAreaActivity add = adding.get();
        waitFor(() -> "30.5,114.3".equals(text(add, R.id.tv_address)));
        // Progress 14 shows as a 150 m radius here and progress 34 as 350 m in the last test: ten
        // metres per step plus ten.
        seek(add, R.id.seekbar, 14);
        assertEquals(rings("30.5,114.3", 150), rings(map(add, R.id.mapview)));

        click(add, R.id.fl_baojing_moshi);
        ModeActivity mode = next(add, ModeActivity.class);
        // Total 19 gives 200 m; tier one at 5 gives 60 m and tier two at 3 gives 90 m, since tier
        // two's steps count on top of tier one.
        seek(mode, R.id.seekbar_jilu, 19);
        seek(mode, R.id.seekbar_yiji, 5);
        seek(mode, R.id.seekbar_erji, 3);
        click(mode, R.id.tv_right);
        // ModeActivity answers with code 200; the result does not reach the add screen on its own
        // here, so it is passed with receiveResult.
        assertEquals(200, shadowOf(mode).getResultCode());
        shadowOf(add).receiveResult(mode.getIntent(), 200, shadowOf(mode).getResultIntent());
        // The last label is the total radius, which now replaces the 150 m set by the seek bar
        // above.
        String tiers = "Ⅰ级安全范围:60m Ⅱ级安全范围:90m Ⅲ级安全范围:200m 200米";
        assertEquals(tiers, texts(add, TIERS));

        click(add, R.id.tv_search_address);
        // Pausing and stopping mirrors the add screen going to the back while search is open;
        // restart and resume below run its return path.
        adding.pause().stop();
        SearchAddressActivity search = next(add, SearchAddressActivity.class);
        type(search, R.id.et_search_address, "30.6,114.4");
        // Gives the search results time to appear before the first result row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RecyclerView) search.findViewById(R.id.recy_search_address)).getChildAt(0).performClick();
        click(search, R.id.tv_right);
        // Search returns code 300, unlike ModeActivity's 200.
        assertEquals(300, shadowOf(search).getResultCode());
        shadowOf(add).receiveResult(search.getIntent(), 300, shadowOf(search).getResultIntent());
        adding.restart().resume();
        waitFor(() -> "30.6,114.4".equals(text(add, R.id.tv_address)));
        // The radius is now the 200 m total from the mode screen, drawn around the picked place.
        assertEquals(rings("30.6,114.4", 200), rings(map(add, R.id.mapview)));

        click(add, R.id.tv_right);
        // Saving asks for a name in a dialog; its OK button sends the area, and the screen
        // finishes after the success toast.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.et_add_area)).setText("Home");
        dialog.findViewById(R.id.tv_area_ok).performClick();
        waitForToast("添加区域成功");
        assertTrue(add.isFinishing());

        click(home, R.id.tv_area);
        AreaListActivity list2 = next(home, AreaListActivity.class);
        // The reopened list loads the saved area; tapping its row opens AddAreaActivity again with
        // the stored values, as the asserts below check.
        tapRow(list2);
        ListView rows = list2.findViewById(R.id.swipelist);
        View row = rows.getChildAt(0);
        assertEquals("Home 30.6,114.4", texts(row, R.id.tv_zone_name, R.id.tv_area_address));
        AddAreaActivity view = next(list2, AddAreaActivity.class);
        waitFor(() -> "30.6,114.4".equals(text(view, R.id.tv_address)));
        assertEquals(tiers, texts(view, TIERS));
        assertEquals(rings("30.6,114.4", 200), rings(map(view, R.id.mapview)));

        // Swipes along the middle of the first row from x=300 to x=100, 200 px to the left, which
        // must leave the row scrolled by exactly its right view's width.
        int y = row.getHeight() / 2;
        touch(rows, 300, y, 250, y, 100, y);
        assertEquals(((SwipeListView) rows).getRightViewWidth(), row.getScrollX());
        // A tap at x=300 on the opened row; the wait for an empty adapter shows that this tap
        // deletes the area.
        touch(rows, 300, y, 300, y);
        waitFor(() -> rows.getAdapter().getCount() == 0);
    }

    @Test
    public void locationShowsDeviceMarkerAndRingsOfEachArea() throws Exception {
        // A fresh account with no device: the home screen shows the add-device prompt, and the map
        // opens with no marker.
        login("13800000002");
        MainActivity none = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "请添加设备".equals(text(none, R.id.tv_device_name)));
        click(none, R.id.tv_location); // no device, so no place stored yet
        assertEquals(0, map(next(none, LocationActivity.class), R.id.bmapView).getMapScreenMarkers().size());
        // The same screens are checked again once a device at 30.5,114.3 and two areas of radius
        // 100 and 200 exist.
        MainActivity home = home("30.5", "114.3");
        area("A", "30.51", "114.31", 100);
        area("B", "30.49", "114.29", 200);
        click(home, R.id.tv_location);
        LocationActivity location = next(home, LocationActivity.class);
        AMap map = map(location, R.id.bmapView);
        // Each area draws three circles, so six once both are drawn; the wait covers loading from
        // the server.
        waitFor(() -> map.getCircles().size() == 6);
        assertEquals(rings("30.51,114.31", 100) + rings("30.49,114.29", 200), rings(map));
        assertEquals(1, map.getMapScreenMarkers().size());
        Marker marker = map.getMapScreenMarkers().get(0);
        assertEquals(new LatLng(30.5, 114.3), marker.getPosition());
        // The device marker sits at its reported place with the GPS icon, and the camera centres
        // on it at zoom 15.
        assertEquals(R.mipmap.ic_gps1, marker.getIcon().getResId());
        assertEquals(new LatLng(30.5, 114.3), map.getCameraPosition().target);
        assertEquals(15f, map.getCameraPosition().zoom, 0f);
    }

    @Test
    public void moreShowsDeviceStateDistancePickedAreaAndNavigates() throws Exception {
        MainActivity home = home("30.5", "114.3");
        area("Park", "30.5", "114.3", 30);
        int[] ids = {R.id.tv_device_name, R.id.tv_device_id, R.id.tv_dianliang, R.id.tv_temp, R.id.tv_juli, R.id.tv_ble_state};
        // The phone is 0.01 degree of latitude north of the device, about 1.11 km, which the
        // screen shows as 1.1km.
        locate(30.51, 114.3);
        click(home, R.id.tv_more);
        MoreActivity more = next(home, MoreActivity.class);
        waitFor(() -> text(more, R.id.tv_temp).endsWith("℃"));
        // Before any change, the device is online and the phone is not connected over Bluetooth.
        assertEquals("Tom SN1 80% 36.5℃ 1.1km 未连接-蓝牙(在线)", texts(more, ids));

        // Shuts the device down on the server; the connet_ok broadcast flips the Bluetooth label,
        // so the second screen shows connected and offline.
        call("ToDevice_shutdown", new JSONObject().put("token", token).put("sns", "1"));
        home.sendBroadcast(new Intent("connet_ok").setPackage(home.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // With the phone on the device itself, the distance drops to 0.0m, shown in metres below
        // one kilometre.
        locate(30.5, 114.3);
        click(home, R.id.tv_more);
        MoreActivity more2 = next(home, MoreActivity.class);
        waitFor(() -> text(more2, R.id.tv_temp).endsWith("℃"));
        assertEquals("Tom SN1 80% 36.5℃ 0.0m 已连接-蓝牙(离线)", texts(more2, ids));

        click(more2, R.id.fl_fanwei);
        AreaListActivity list = next(more2, AreaListActivity.class);
        // Picking the Park area returns code 200 to MoreActivity, whose tier labels then show the
        // radii 30, 40 and 50 from area().
        tapRow(list);
        assertEquals(200, shadowOf(list).getResultCode());
        shadowOf(more2).receiveResult(list.getIntent(), 200, shadowOf(list).getResultIntent());
        assertEquals("30m 40m 50m", texts(more2, R.id.tv_yiji, R.id.tv_erji, R.id.tv_sanji));

        // With no Amap package installed, navigation only toasts and starts nothing; after a fake
        // package with that name is installed, the same click starts a navi URI to the device's
        // place.
        click(more2, R.id.tv_juli);
        waitForToast("未安装高德地图");
        assertEquals(null, shadowOf(more2).getNextStartedActivity());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(more2.getPackageManager()).installPackage(amap);
        click(more2, R.id.tv_juli);
        assertEquals("androidamap://navi?lat=30.5&lon=114.3&dev=0", shadowOf(more2).getNextStartedActivity().getDataString());
    }

    @Test
    public void modeTierSumsAndAddAreaFiftySeventyPercentLabels() {
        // ModeActivity alone: each tier bar stays disabled until the bar before it has a value,
        // and its max is whatever remains of the total.
        ModeActivity mode = Robolectric.buildActivity(ModeActivity.class).setup().get();
        int[] ids = {R.id.tv_juli, R.id.tv_yiji_min, R.id.tv_yiji_max, R.id.tv_yiji_juli, R.id.tv_erji_min,
                R.id.tv_erji_max, R.id.tv_eiji_juli, R.id.tv_sanji_min, R.id.tv_sanji_max};
        SeekBar yiji = mode.findViewById(R.id.seekbar_yiji);
        SeekBar erji = mode.findViewById(R.id.seekbar_erji);
        SeekBar sanji = mode.findViewById(R.id.seekbar_sanji);
        assertFalse(yiji.isEnabled());
        // Total progress 9 gives 100 m and lets tier one use all 9 steps.
        seek(mode, R.id.seekbar_jilu, 9);
        assertTrue(yiji.isEnabled());
        assertEquals(9, yiji.getMax());
        assertEquals("100米 10米 100米", texts(mode, ids));
        seek(mode, R.id.seekbar_yiji, 3);
        assertTrue(erji.isEnabled());
        // Tier one at 3 (40 m) leaves 9-3=6 steps for tier two.
        assertEquals(6, erji.getMax());
        assertEquals("100米 10米 100米 40米 40米 100米", texts(mode, ids));
        // Tier two at 2 ends at 40+20=60 m, and tier three fills the remaining 40 m, so its
        // progress is 40/10=4.
        seek(mode, R.id.seekbar_erji, 2);
        // (total - (tier-1 + tier-2 steps)) / 10
        assertEquals(4, sanji.getProgress());
        assertEquals("100米 10米 100米 40米 40米 100米 60米 60米 100米", texts(mode, ids));
        // Tier one set to the whole total leaves nothing for tier two; the later labels then read
        // empty, so only the first four remain after trimming.
        seek(mode, R.id.seekbar_yiji, 9);
        assertFalse(erji.isEnabled());
        assertEquals("100米 10米 100米 100米", texts(mode, ids));

        // The add screen is opened straight with an imei extra; at progress 34 (350 m), tiers one
        // and two are 50% and 70% of the radius (175 m and 245 m), and tier three is the whole.
        AddAreaActivity add = Robolectric.buildActivity(AddAreaActivity.class,
                new Intent().putExtra("imei", "SN1")).setup().get();
        seek(add, R.id.seekbar, 34);
        assertEquals("Ⅰ级安全范围:175m Ⅱ级安全范围:245m Ⅲ级安全范围:350m 350米", texts(add, TIERS));
    }
}
