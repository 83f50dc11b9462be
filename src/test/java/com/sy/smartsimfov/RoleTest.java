/*
 * Checks two settings pages through helpers from DeviceTest and AppTest. The alarm-mode dialog
 * lists three modes and refuses a confirm with nothing chosen. It writes the chosen modes, joined
 * by "+" in list order, to its own field only. The role page lists seven parent roles with their
 * icons and allows one selection at a time, and the guardian page lists eight roles in another
 * order.
 */
package com.sy.smartsimfov;

import static com.sy.smartsimfov.DeviceTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sy.smartsimfov.ui.*;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class RoleTest extends AppTest {

    @Test
    public void alarmModesJoinedPerRow() throws Exception {
        login("13800000011");
        AlarmSetActivity a = open(R.id.tv_alarm, AlarmSetActivity.class);
        click(a, R.id.tv_meidian);
        RecyclerView rv = dialog().findViewById(R.id.recy_alarm_mode);
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals("响铃,震动,短信提醒,", cells(rv, R.id.tv_item_mode));
        tap(dialog().findViewById(R.id.tv_determine));
        waitForToast("请选择报警模式");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Rows are picked as 2 then 0, yet the label puts row 0 first, so the order follows the
        // list, not the taps.
        tapRow(rv, 2);
        tapRow(rv, 0);
        tap(dialog().findViewById(R.id.tv_determine));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("响铃+短信提醒", text(a, R.id.tv_meidian));
        // The other two mode fields keep their placeholder.
        assertEquals("请选择", text(a, R.id.tv_tiwen));
        assertEquals("请选择", text(a, R.id.tv_weilan));
    }

    /**
     * The tall screen lets all seven rows be laid out, so getChildAt reaches each one.
     */
    @Test
    @Config(qualifiers = "h800dp")
    public void parentAndGuardianRolesShownAndOneSelected() throws Exception {
        login("13800000012");
        UserImageActivity a = open(R.id.tv_role, UserImageActivity.class);
        RecyclerView rv = rows(a, R.id.recy_jiazhang, 7);
        assertEquals("我是妈妈,我是爸爸,我是奶奶,我是爷爷,我是外婆,我是外公,其他,", cells(rv, R.id.tv_item_rold));
        int[] icons = {R.mipmap.ic_mama, R.mipmap.ic_baba, R.mipmap.ic_nainai, R.mipmap.ic_yeye,
                R.mipmap.ic_waipo, R.mipmap.ic_waigong, R.mipmap.ic_qita_big};
        for (int i = 0; i < 7; i++) {
            assertEquals(icons[i], res(rv.getChildAt(i).findViewById(R.id.iv_item_rold)));
        }
        assertEquals("0000000", selected(rv));
        tapRow(rv, 1);
        assertEquals("0100000", selected(rv));
        tapRow(rv, 3);
        // Tapping row 3 clears row 1: only one role stays selected.
        assertEquals("0001000", selected(rv));
        AuthoritymanagementActivity m = open(R.id.tv_authority, AuthoritymanagementActivity.class);
        click(m, R.id.tv_right);
        AddboundrelativesActivity g = next(m, AddboundrelativesActivity.class);
        assertEquals("爷爷,爸爸,奶奶,妈妈,老师,外公,外婆,其他,", cells(rows(g, R.id.recy_guardian, 8), R.id.tv_item_rold));
    }

    /**
     * Gives the resource id that the view's background was created from, read through its
     * Robolectric shadow.
     */
    private static int res(View v) {
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    /**
     * One digit per laid-out row: 1 where ll_juese has the selected shape as its background,
     * otherwise 0.
     */
    private static String selected(RecyclerView rv) {
        String s = "";
        for (int i = 0; i < rv.getChildCount(); i++) {
            s += res(rv.getChildAt(i).findViewById(R.id.ll_juese)) == R.drawable.shape_select_juese ? 1 : 0;
        }
        return s;
    }
}
