/*
 * Exercises the device management, add-by-SN, scan, admin approval and authority screens against
 * the test server. Devices are created and bound through call(), and each entry screen is reached
 * from a freshly built home screen with open(). RecyclerView rows are read after idling the main
 * looper. Swipe menus are opened through SwipeMenuLayout and its scroller rather than by drag
 * gestures. Each test checks both the screen and the server's device list, fetched through
 * devices().
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sy.smartsimfov.ui.*;
import com.sy.smartsimfov.util.PreferenceUtils;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DeviceTest extends AppTest {

    static <T extends Activity> T open(int entry, Class<T> type) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home screen's device name is non-empty either with a device or with the add-device
        // prompt, so the entry is clicked only after the first load.
        waitFor(() -> text(home, R.id.tv_device_name).length() > 0);
        click(home, entry);
        return next(home, type);
    }

    static RecyclerView rows(Activity a, int id, int n) {
        RecyclerView rv = a.findViewById(id);
        // Waits until exactly n rows are laid out; rows below the screen are not children, so n
        // counts only shown rows.
        waitFor(() -> rv.getChildCount() == n);
        return rv;
    }

    /** The texts of one view in every shown row, each followed by ",". */
    static String cells(ViewGroup rv, int id) {
        // Idling first runs pending binds so the texts match the adapter; an empty list gives "".
        shadowOf(Looper.getMainLooper()).idle();
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            s += ((TextView) rv.getChildAt(i).findViewById(id)).getText() + ",";
        }
        return s;
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row's own view, inside the swipe frame when there is one. */
    static void tapRow(ViewGroup rv, int i) {
        // Plain rows have no swipe_content, so the lookup yields null and the row itself is
        // tapped.
        View row = rv.getChildAt(i), content = row.findViewById(R.id.swipe_content);
        tap(content == null ? row : ((ViewGroup) content).getChildAt(0));
    }

    static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Opens the row's right swipe menu as a swipe would and taps its item. */
    static void menu(ViewGroup rv, int row, int item) {
        SwipeMenuLayout layout = (SwipeMenuLayout) rv.getChildAt(row);
        // The menu opens through a scroller; without the idle and the computeScroll call, its
        // items would stay scrolled out of view.
        layout.smoothOpenRightMenu();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        layout.computeScroll(); // what a drawn frame would run
        // item is the child index in the right menu: in these tests 0 renames, and 1 deletes or
        // unbinds.
        tap(((ViewGroup) layout.findViewById(R.id.swipe_right)).getChildAt(item));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static JSONArray devices(String token) throws Exception {
        // The asserts index this array in the order the server returns it.
        return call("MyDevice_query", new JSONObject().put("token", token)).getJSONArray("data");
    }

    static void bind(String token, String sn, String name) throws Exception {
        call("MyDevice_add", new JSONObject().put("token", token).put("sn", sn).put("name", name));
    }

    @Test
    public void devicesListSwitchRenameAndDelete() throws Exception {
        String token = login("13800000001");
        device(token, "SN1", "甲", "39.9", "116.4");
        bind(token, "SN2", "乙");
        DeviceMangeActivity a = open(R.id.tv_device, DeviceMangeActivity.class);
        RecyclerView rv = rows(a, R.id.recy_device_manag, 2);
        assertEquals("甲,乙,", cells(rv, R.id.tv_device_name));
        assertEquals("在线,离线,", cells(rv, R.id.tv_staet));
        // Row 1's first menu item opens a rename dialog prefilled with the current name.
        menu(rv, 1, 0);
        assertEquals("乙", text(dialog(), R.id.et_device_name));
        ((TextView) dialog().findViewById(R.id.et_device_name)).setText(" 丙 ");
        // The typed name has spaces around it; the server record ends up holding the trimmed 丙.
        tap(dialog().findViewById(R.id.tv_device_ok));
        waitForToast("修改设备名称成功");
        assertEquals("丙", devices(token).getJSONObject(1).getString("name"));
        // Row 0's second item asks to delete 甲, after which the list shrinks to one row.
        menu(rv, 0, 1);
        assertEquals("确定删除设备甲吗?", text(dialog(), R.id.tv_device_text));
        tap(dialog().findViewById(R.id.tv_device_ok));
        waitForToast("删除成功");
        assertEquals("丙,", cells(rv, R.id.tv_device_name));
        assertEquals(1, devices(token).length());
        // Tapping the remaining row switches to SN2, stores it as the current sn and closes the
        // screen with code 200.
        tapRow(rv, 0);
        assertEquals("确定切换到设备丙吗?", text(dialog(), R.id.tv_device_text));
        tap(dialog().findViewById(R.id.tv_device_ok));
        waitForToast("切换设备成功");
        assertEquals("SN2", PreferenceUtils.getString("sn"));
        assertEquals(200, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    @Test
    public void addDeviceByTypedSnAndByScan() throws Exception {
        String token = login("13800000002");
        DeviceMangeActivity d = open(R.id.tv_device, DeviceMangeActivity.class);
        click(d, R.id.tv_right);
        InputDeviceIdAddActivity a = next(d, InputDeviceIdAddActivity.class);
        type(a, R.id.pswView, "SN7");
        // A typed SN alone is refused until a device name is also entered.
        click(a, R.id.tv_right);
        waitForToast("设备名称不能为空");
        type(a, R.id.et_device_name, "小七");
        click(a, R.id.tv_right);
        waitForToast("新增成功");
        assertTrue(a.isFinishing());
        assertEquals("SN7", devices(token).getJSONObject(0).getString("sn"));
        // After logging in as another account, binding the same SN7 yields a review message, and
        // that account gets no device.
        String other = login("13800000003");
        click(d, R.id.tv_right);
        a = next(d, InputDeviceIdAddActivity.class);
        click(a, R.id.tv_bind);
        // The bind button starts ScanActivity for a result; a fake SCAN_RESULT of SN7 fills the SN
        // field.
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SN7"));
        assertEquals("SN7", text(a, R.id.pswView));
        type(a, R.id.et_device_name, "七");
        click(a, R.id.tv_right);
        waitForToast("管理员正在审核");
        assertEquals(0, devices(other).length());
    }

    @Test
    public void adminApprovesOneRequestAndRefusesAnother() throws Exception {
        // Four other accounts each request the owner's SN8, and the owner, logged in last, reviews
        // them.
        String b = account("13800000005", "123456"), c = account("13800000006", "123456");
        String d = account("13800000007", "123456"), e = account("13800000008", "123456");
        String token = login("13800000004");
        device(token, "SN8", "甲", "39.9", "116.4");
        bind(b, "SN8", "乙的");
        bind(c, "SN8", "丙的");
        bind(d, "SN8", "丁的");
        bind(e, "SN8", "戊的");
        AdminActivity a = open(R.id.tv_admin, AdminActivity.class);
        RecyclerView rv = rows(a, R.id.recy_admin_list, 3); // the fourth is below the screen
        assertEquals("13800000005,13800000006,13800000007,", cells(rv, R.id.tv_shenhai_phone));
        assertEquals("乙的,丙的,丁的,", cells(rv, R.id.tv_device_sn));
        // Each shown row carries a request time in yyyy-MM-dd HH:mm:ss form.
        assertTrue(cells(rv, R.id.tv_time).matches("(\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d,){3}"));
        // Approving row 0 binds SN8 for 13800000005 under the name it asked for and removes the
        // request, pulling the fourth row up.
        tap(rv.getChildAt(0).findViewById(R.id.tv_tongyi));
        waitForToast("审核同意成功");
        waitFor(() -> "13800000006,13800000007,13800000008,".equals(cells(rv, R.id.tv_shenhai_phone)));
        assertEquals("乙的", devices(b).getJSONObject(0).getString("name"));
        // Refusing the new first row leaves 13800000006 without devices.
        tap(rv.getChildAt(0).findViewById(R.id.tv_jujue));
        waitForToast("拒绝通过");
        waitFor(() -> "13800000007,13800000008,".equals(cells(rv, R.id.tv_shenhai_phone)));
        assertEquals(0, devices(c).length());
        // both rows tapped before the first answer arrives
        rv.getChildAt(0).findViewById(R.id.tv_tongyi).performClick();
        rv.getChildAt(1).findViewById(R.id.tv_jujue).performClick();
        // When tapped, row 0 is 13800000007 and row 1 is 13800000008; the end state shows each
        // answer reached the request it was tapped on, although the list changes between them.
        waitFor(() -> rv.getAdapter().getItemCount() == 0);
        assertEquals(1, devices(d).length());
        assertEquals(0, devices(e).length());
    }

    @Test
    public void authorityShutsDownSelectedDevicesRenamesAndUnbinds() throws Exception {
        String token = login("13800000007");
        for (int i = 1; i <= 3; i++) {
            device(token, "SN9" + i, "设备" + i, "39.9", "116.4");
        }
        AuthoritymanagementActivity a = open(R.id.tv_authority, AuthoritymanagementActivity.class);
        RecyclerView rv = rows(a, R.id.recy_manag, 3);
        assertEquals("设备1,设备2,设备3,", cells(rv, R.id.tv_device_name));
        // A shutdown with nothing selected only warns.
        click(a, R.id.tv_close);
        waitForToast("请选择关机设备");
        click(a, R.id.tv_all);
        // Select-all followed by a tap on row 2 deselects the third device, so only the first two
        // are shut down and the online flags read 001.
        tapRow(rv, 2);
        click(a, R.id.tv_close);
        waitForToast("一键关机成功");
        // Both toasts so far are counted, the warning and the success, so no other toast appeared.
        assertEquals(2, ShadowToast.shownToastCount());
        String flags = "";
        for (int i = 0; i < 3; i++) {
            flags += devices(token).getJSONObject(i).getJSONObject("device_info").getString("online_flag");
        }
        assertEquals("001", flags);

        menu(rv, 0, 0);
        ((TextView) dialog().findViewById(R.id.et_device_name)).setText("设备0");
        tap(dialog().findViewById(R.id.tv_device_ok));
        waitForToast("修改设备名称成功");
        // Row 2's second menu item unbinds the third device; its confirm dialog needs no input.
        menu(rv, 2, 1);
        tap(dialog().findViewById(R.id.tv_device_ok));
        waitForToast("解除绑定成功");
        assertEquals("设备0,设备2,", cells(rv, R.id.tv_device_name));
        assertEquals("设备0", devices(token).getJSONObject(0).getString("name"));
        assertEquals(2, devices(token).length());
    }
}
