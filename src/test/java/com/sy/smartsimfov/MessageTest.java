/*
 * Checks the message list for one bound device. Seventeen reports give a first page of fifteen
 * rows, newest first. Pulling up at the last row loads the other two, and after a new report a
 * pull down at the top reloads only the first page. Confirming "clear" empties the list. The
 * helpers read a row as the user sees it and perform a pull at a given row.
 */
package com.sy.smartsimfov;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sy.smartsimfov.ui.MainActivity;
import com.sy.smartsimfov.ui.MessageActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class MessageTest extends AppTest {

    /** Row i as the user reads it: type label, time, text. */
    private static String row(RecyclerView list, int i) {
        // The holder for row i exists only once that row is scrolled into view and laid out, so
        // this scrolls and idles before looking it up.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        View v = list.findViewHolderForAdapterPosition(i).itemView;
        return ((TextView) v.findViewById(R.id.tv_meaasge_type)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_time)).getText() + " "
                + ((TextView) v.findViewById(R.id.tv_text)).getText();
    }

    /** Pulls the refresh layout (up: dy < 0) at row i, then waits out the 1 s delay and the answer. */
    private static void pull(MessageActivity a, int i, int sign, int rows) {
        RecyclerView list = a.findViewById(R.id.recy_message);
        // Scrolls to row i first so the pull starts at the top or bottom of the list.
        row(list, i);
        View layout = a.findViewById(R.id.refreshLayout);
        // The drag covers a third of the layout's height; the sign picks the direction.
        HistoryTest.drag(layout, sign * layout.getHeight() / 3f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollBy(0, list.getHeight()); // before the answer arrives
        waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    @Test
    public void messagesPageLoadMoreRefreshAndClearAll() throws Exception {
        String token = login("13900000013");
        call("MyDevice_add", new JSONObject().put("token", token).put("sn", "M13").put("name", "Amy"));
        for (int i = 1; i <= 17; i++) {
            report("M13", "30.0", "120.0", String.format("202601011200%02d", i), "m" + i);
        }
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> "Amy".equals(text(home, R.id.tv_device_name)));
        click(home, R.id.tv_message);
        MessageActivity m = next(home, MessageActivity.class);
        RecyclerView list = m.findViewById(R.id.recy_message);
        // Fifteen rows: m17 down to m3.
        waitFor(() -> list.getAdapter().getItemCount() == 15);
        assertEquals("电子围栏 2026-01-01 12:00:17 m17", row(list, 0));
        assertEquals("电子围栏 2026-01-01 12:00:03 m3", row(list, 14));

        // Pulling up at the last row adds m2 and m1, for 17 rows in all.
        pull(m, 14, -1, 17);
        assertEquals("电子围栏 2026-01-01 12:00:01 m1", row(list, 16));
        report("M13", "30.0", "120.0", "20260101120018", "m18");
        // A pull down at the top reloads only the first page, so the count falls back to 15 with
        // m18 first.
        pull(m, 0, 1, 15);
        assertEquals("电子围栏 2026-01-01 12:00:18 m18", row(list, 0));

        // tv_right opens the confirmation for clearing all messages.
        click(m, R.id.tv_right);
        Dialog sure = ShadowDialog.getLatestDialog();
        assertEquals("确认清空消息吗?", ((TextView) sure.findViewById(R.id.tv_sure_content)).getText().toString());
        sure.findViewById(R.id.tv_sure_ok).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        list.scrollBy(0, list.getHeight()); // before the reload arrives
        // Once the reload has been handled, no row view may remain.
        waitFor(() -> list.getChildCount() == 0);
    }
}
