/*
 * Checks the history screen's day track for device H12. Points are reported for today and
 * yesterday, then HistoryActivity is driven through the day buttons, the calendar dialog and the
 * time-window pickers. The map's polylines and its start and end markers are compared as one
 * string. expect() retries until the map matches, covering the load from the server.
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polyline;
import com.sy.smartsimfov.ui.HistoryActivity;
import com.sy.smartsimfov.ui.MainActivity;
import com.sy.smartsimfov.util.HebUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class HistoryTest extends AppTest {

    /** Drags v from its middle by dy px: down, one move, up. */
    static void drag(View v, float dy) {
        // All events carry time 0 and x=10; DOWN is at the middle, and MOVE and UP are at middle
        // plus dy, so a negative dy drags upward.
        float y = v.getHeight() / 2f;
        for (int a : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, 10, a == MotionEvent.ACTION_DOWN ? y : y + dy, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polyline latitudes, then markers as S(tart)/E(nd) + latitude. */
    private static String track(AMap map) {
        StringBuilder s = new StringBuilder();
        for (Polyline p : map.getPolylines()) {
            for (LatLng l : p.getPoints()) {
                s.append(l.latitude).append(' ');
            }
        }
        for (Marker m : map.getMapScreenMarkers()) {
            int icon = m.getIcon().getResId();
            s.append(icon == R.mipmap.location_start ? "S" : icon == R.mipmap.location_end ? "E" : "?")
                    .append(m.getPosition().latitude).append(' ');
        }
        return s.toString().trim();
    }

    /**
     * Waits for the track to match; if it never does, assertEquals gives a failure that shows both
     * strings.
     */
    private static void expect(AMap map, String track) {
        try {
            waitFor(() -> track.equals(track(map)));
        } catch (AssertionError e) {
            assertEquals(track, track(map));
        }
    }

    /** Opens the time dialog from entry and drags the picker up by items rows. */
    private static void pick(Activity a, int entry, int picker, int items) {
        click(a, entry);
        Dialog d = ShadowDialog.getLatestDialog();
        View pv = d.findViewById(picker);
        // One item is taken as a fifth of the picker's height; items=1 drags up one row and -1
        // drags down one.
        drag(pv, -items * pv.getHeight() / 5f);
        d.findViewById(R.id.tv_determine).performClick();
    }

    @Test
    public void historyDrawsThinnedDayTrackOtherDaysCalendarDayAndTimeWindow() throws Exception {
        String token = login("13900000012");
        call("MyDevice_add", new JSONObject().put("token", token).put("sn", "H12").put("name", "Tom"));
        String today = HebUtil.getCurentDay();
        String yesterday = HebUtil.getSpecifiedDayBefore(today);
        // 99.96 m, 100.08 m, 99.96 m, 144 m apart
        String[] lats = {"30.0", "30.000899", "30.001799", "30.002698", "30.004"};
        // Times are HHmmss on today; the first and last fall outside the 00:01-22:59 window set
        // later.
        String[] times = {"000000", "000100", "120000", "225900", "230000"};
        for (int i = 0; i < 5; i++) {
            // Dates are sent as yyyyMMdd by stripping the dashes from the yyyy-MM-dd day string.
            report("H12", lats[i], "120.0", today.replace("-", "") + times[i], null);
        }
        report("H12", "29.5", "120.0", yesterday.replace("-", "") + "080000", null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "Tom".equals(text(home, R.id.tv_device_name)));
        click(home, R.id.tv_history);
        HistoryActivity h = next(home, HistoryActivity.class);
        AMap map = ((MapView) h.findViewById(R.id.bmapView)).getMap();
        // The expected tracks keep the first and last points and drop each point lying under 100 m
        // after the one before it; markers sit on the two ends.
        String full = "30.0 30.001799 30.004 S30.0 E30.004";
        expect(map, full);

        click(h, R.id.tv_beforeday);
        assertEquals(yesterday, text(h, R.id.tv_today));
        // A single point yesterday draws only a start marker.
        expect(map, "S29.5");
        click(h, R.id.tv_nextday);
        expect(map, full);
        click(h, R.id.tv_nextday);
        assertEquals(HebUtil.getSpecifiedDayAfter(today), text(h, R.id.tv_today));
        // The day after today has no points, so the map is cleared and a toast says so.
        waitForToast("无轨迹");
        assertEquals("", track(map));
        assertEquals(29.5, map.getCameraPosition().target.latitude, 0);

        click(h, R.id.ll_today);
        Dialog calendar = ShadowDialog.getLatestDialog();
        ((DatePicker) calendar.findViewById(R.id.dp_calendar)).updateDate(Integer.parseInt(today.substring(0, 4)),
                Integer.parseInt(today.substring(5, 7)) - 1, Integer.parseInt(today.substring(8)));
        // DatePicker months are zero-based, hence the -1 on the month taken from the day string.
        calendar.findViewById(R.id.tv_calendar_ok).performClick();
        assertEquals(today, text(h, R.id.tv_today));
        expect(map, full);

        // Start minutes up one and end hours down one give 00:01-22:59; the redraw keeps only the
        // three points inside, with 30.002698 kept as the end.
        pick(h, R.id.fl_start, R.id.pv_minutes, 1);
        pick(h, R.id.fl_end, R.id.pv_hours, -1);
        assertEquals("00:01-22:59", text(h, R.id.tv_start) + "-" + text(h, R.id.tv_end));
        click(h, R.id.tv_right);
        expect(map, "30.000899 30.001799 30.002698 S30.000899 E30.002698");
    }
}
