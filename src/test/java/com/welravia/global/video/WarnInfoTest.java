/*
 * Robolectric tests for the alarm list reached from the live screen's alarm entry: paging newest
 * first, asking again for a refused page, marking alarms read through the current and older
 * platform endpoints, and millisecond times. Each test enters through open(), which starts the
 * player for a device, clicks the alarm entry, follows to WarnInfoActivity and waits for the first
 * rows. keep() and restore() wrap every test so the shared static version flags in Utils start at
 * is3_5_1 true and compare3_5_1 0, and are put back afterwards.
 */
package com.welravia.global.video;

import android.app.Dialog;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.welravia.global.video.activity.VideoPlayActivity;
import com.welravia.global.video.activity.WarnInfoActivity;
import com.welravia.global.video.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import standin.PlatformServer;

import static com.welravia.global.video.RecordTest.row;
import static com.welravia.global.video.RecordTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A device's alarms (J31), from the alarm entry of the live screen. */
@RunWith(RobolectricTestRunner.class)
public class WarnInfoTest {
    /**
     * Text colors of a row's description line, which color() reads to tell an unread row from a
     * read one.
     */
    private static final int UNREAD = Color.parseColor("#101010"), READ = Color.parseColor("#9A9FA3");
    private boolean is351;
    private int compare351;

    @Before
    public void keep() {
        // The Utils fields are static and shared by every test in the run, so their values are
        // saved here before being overridden and restored in restore().
        is351 = Utils.is3_5_1;
        compare351 = Utils.compare3_5_1;
        Utils.is3_5_1 = true;
        Utils.compare3_5_1 = 0;
    }

    @After
    public void restore() {
        Utils.is3_5_1 = is351;
        Utils.compare3_5_1 = compare351;
    }

    @Test
    public void alarmsComeNewestFirstPageByPageAndAreMarkedReadOnThePlatform() throws Exception {
        WarnInfoActivity alarms = open("1001");
        RecyclerView rv = alarms.findViewById(R.id.rv_warn_info);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        // The first page holds 20 rows, newest first, so the 17:00 alarm sits above the 15:30 one.
        assertEquals(20, adapter.getItemCount());
        assertEquals(Arrays.asList("2026-01-06 17:00:00.000", "2026-01-06 15:30:00.000"),
                Arrays.asList(text(row(rv, 0), R.id.tv_warn_time), text(row(rv, 1), R.id.tv_warn_time)));
        // A page the platform refuses (the camera was removed meanwhile) is asked for again at the next end.
        List<JsonElement> devices = PlatformServer.current.data.getAsJsonArray("devices").asList();
        // Taking the device out of the platform's data makes the next page request be refused; the
        // finally block puts it back at the same index so later requests find it again.
        int at = devices.indexOf(PlatformServer.current.findDevice("1001"));
        JsonElement removed = devices.remove(at);
        try {
            // Reaching row 19 asks for the next page; once loading clears, the failed page has
            // added no rows.
            row(rv, 19);
            assertTrue(AppRun.waitFor(() -> !adapter.isLoading()));
        } finally {
            devices.add(at, removed);
        }
        // Scrolling back to the top lets the following visit to row 19 count as reaching the end
        // again.
        row(rv, 0);
        // Scrolling to the end loads the last 3; after that the end asks no more.
        row(rv, 19);
        // The retry brings the last 3 alarms: 20 + 3 = 23 rows.
        assertTrue(AppRun.waitFor(() -> adapter.getItemCount() == 23));
        row(rv, 22);
        // After the last page, reaching the end again starts no request, so loading stays false.
        assertFalse(adapter.isLoading());

        // The newest is unread: its detail offers "已读", which the platform stores.
        assertEquals(UNREAD, color(row(rv, 0)));
        row(rv, 0).performClick();
        Dialog detail = AppRun.shownDialog();
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("告警详情"));
        click(detail.getWindow().getDecorView(), "已读");
        assertTrue(AppRun.waitFor(() -> "已标记为已读".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(READ, color(row(rv, 0)));
        // A refresh reloads the list from the platform, so the row still being read proves the
        // platform stored the change rather than only the row's color.
        alarms.onRefresh();
        SwipeRefreshLayout refresh = alarms.findViewById(R.id.swipeRefreshLayout);
        assertTrue(AppRun.waitFor(() -> !refresh.isRefreshing()));
        assertEquals(20, adapter.getItemCount());
        assertEquals(READ, color(row(rv, 0)));
    }

    @Test
    public void olderPlatformsMarkReadThroughTheirOwnEndpoints() throws Exception {
        WarnInfoActivity alarms = open("1001");
        RecyclerView rv = alarms.findViewById(R.id.rv_warn_info);
        // With is3_5_1 off, the endpoint is chosen from the version kept in SPUtils; each version
        // marks a different row, 1 for 3.0.20 and 2 for 3.0.10.
        Utils.is3_5_1 = false;
        for (String version : new String[]{"3.0.20", "3.0.10"}) {
            SPUtils.getInstance().put("version", version);
            ShadowToast.reset();
            int position = version.equals("3.0.20") ? 1 : 2;
            row(rv, position).performClick();
            click(AppRun.shownDialog().getWindow().getDecorView(), "已读");
            // The version is the assertion message, naming which endpoint failed.
            assertTrue(version, AppRun.waitFor(() -> "已标记为已读".equals(ShadowToast.getTextOfLatestToast())));
        }
        // Both rows coming back read after the refresh shows each older endpoint stored its
        // change.
        SPUtils.getInstance().put("version", "3.5.1");
        alarms.onRefresh();
        SwipeRefreshLayout refresh = alarms.findViewById(R.id.swipeRefreshLayout);
        assertTrue(AppRun.waitFor(() -> !refresh.isRefreshing()));
        assertEquals(Arrays.asList(READ, READ), Arrays.asList(color(row(rv, 1)), color(row(rv, 2))));
    }

    @Test
    public void alarmTimesKeepTheirMilliseconds() throws Exception {
        // Device 1004's newest alarm carries a 250 ms fraction, which must survive into the shown
        // time.
        RecyclerView rv = open("1004").findViewById(R.id.rv_warn_info);
        assertEquals("2026-02-10 21:25:00.250", text(row(rv, 0), R.id.tv_warn_time));
    }

    private static WarnInfoActivity open(String deviceId) throws Exception {
        VideoPlayActivity live = RecordTest.player(deviceId);
        live.findViewById(R.id.tv_video_alarm).performClick();
        WarnInfoActivity alarms = RecordTest.follow(live, WarnInfoActivity.class);
        RecyclerView rv = alarms.findViewById(R.id.rv_warn_info);
        assertTrue(AppRun.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        return alarms;
    }

    private static int color(View row) {
        return ((TextView) row.findViewById(R.id.tv_warn_desc)).getCurrentTextColor();
    }

    /**
     * Walks the view tree depth first and clicks every TextView whose text matches exactly; it
     * keeps searching after a match, so duplicate labels are all clicked.
     */
    private static void click(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) click(((ViewGroup) root).getChildAt(i), text);
        }
    }
}
