/*
 * Exercises the recording screens reached from the live player: cloud recordings over a chosen
 * range, a cascade device's files, and device-side recordings with paging and stream tear-downs,
 * plus the ruler's drag arithmetic. ShadowMediaPlayer takes each clip's duration from the
 * "<start>-<end>" milliseconds ending its URL. The newest player is kept in media, and tests
 * compare its data source with a URL rebuilt from a row's displayed times, so row texts and
 * PlatformServer's URLs must agree. passUntil advances fake looper time for delayed steps. The
 * Utils version flags are forced to 3.5.1 before each test and restored afterwards.
 */
package com.welravia.global.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.welravia.global.video.activity.CasCadeRecordVideoActivity;
import com.welravia.global.video.activity.CloudRecordVideoActivity;
import com.welravia.global.video.activity.LocalRecordVideoActivity;
import com.welravia.global.video.activity.VideoPlayActivity;
import com.welravia.global.video.adapter.RecordListAdapter;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.LocalRecordPlay;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.timeruler.RulerView;
import com.welravia.global.video.view.timeruler.bean.OnTimeBarDragListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;
import standin.RecordApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Cloud, cascade and device-side recordings (J32-J34), from the live screen's entries. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /** The media player created last (the one the recording screen plays on). */
    private static MediaPlayer media;
    /**
     * These hold the static version flags from before the test so that restore can put them back.
     */
    private boolean is351;
    private int compare351;

    @Before
    public void media() {
        is351 = Utils.is3_5_1;
        compare351 = Utils.compare3_5_1;
        Utils.is3_5_1 = true;
        Utils.compare3_5_1 = 0;
        // The stand-in's play URLs end in "<start>-<end>" (ms): a recording lasts that long.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            // Drops everything up to the last slash and any trailing .mp4, then splits on the
            // dash. For example, ".../1000-61000.mp4" becomes [1000, 61000] and lasts 60000 ms; a
            // URL without a numeric start gets a default of 60 s.
            String[] span = uri(ds).replaceAll(".*/|\\.mp4$", "").split("-");
            return new ShadowMediaPlayer.MediaInfo(span.length == 2 && span[0].matches("\\d+")
                    ? (int) (Long.parseLong(span[1]) - Long.parseLong(span[0])) : 60000, 0);
        });
        // Fires for every player created, so media always points at the newest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = player);
    }

    @After
    public void restore() {
        Utils.is3_5_1 = is351;
        Utils.compare3_5_1 = compare351;
    }

    @Test
    public void cloudRecordingsOfTheChosenRangePlayInTurnSeekByTheRulerAndHaveTheirControls() throws Exception {
        VideoPlayActivity none = player("1003");
        // Camera 1003 has no cloud recording, so on either platform version the click must toast
        // and start nothing.
        for (boolean v351 : new boolean[]{true, false}) {
            Utils.is3_5_1 = v351;
            ShadowToast.reset();
            none.findViewById(R.id.ll_cloud_video).performClick();
            assertTrue(AppRun.waitFor(() -> "未开通云录像".equals(ShadowToast.getTextOfLatestToast())));
        }
        // A null next activity proves that neither click opened a screen.
        assertNull(shadowOf(none).getNextStartedActivity());
        Utils.is3_5_1 = true;

        VideoPlayActivity live = player("1001");
        live.findViewById(R.id.ll_cloud_video).performClick();
        CloudRecordVideoActivity cloud = follow(live, CloudRecordVideoActivity.class);
        RecyclerView rv = cloud.findViewById(R.id.rv_record_list);
        RecordListAdapter clips = (RecordListAdapter) rv.getAdapter();
        assertTrue(AppRun.waitFor(() -> clips.getItemCount() > 0));

        // The range: an end before the start is refused; then all of yesterday.
        PopupWindow range = openRange(cloud);
        // Only the end is moved, to two days back, which puts it before the start, so OK must
        // refuse and keep the popup open.
        setDay(range, R.id.pop_end, day(-2));
        range.getContentView().findViewById(R.id.pop_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始时间必须早于结束时间", ShadowToast.getTextOfLatestToast());
        assertTrue(range.isShowing());
        setDay(range, R.id.pop_start, day(-1));
        setDay(range, R.id.pop_end, day(-1));
        range.getContentView().findViewById(R.id.pop_ok).performClick();
        String y = new SimpleDateFormat("yyyy-MM-dd ").format(day(-1).getTime());
        // Yesterday holds four clips in PlatformServer's data. The first and last rows pin down
        // their displayed times.
        assertTrue(AppRun.waitFor(() -> clips.getItemCount() == 4));
        assertEquals(y + "00:00:00 - " + y + "00:20:00", text(row(rv, 0), R.id.tv_record_time));
        assertEquals(y + "18:00:00 - " + y + "20:00:00", text(row(rv, 3), R.id.tv_record_time));
        String[] urls = new String[4];
        // All four URLs are computed before playback moves on, because each lookup scrolls the
        // list.
        for (int i = 0; i < 4; i++) urls[i] = cloudUrl(rv, i);
        assertTrue(AppRun.waitFor(() -> playing(urls[0])));

        // At its end the next one plays; a tapped one plays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertTrue(playing(urls[1]) && clips.getCheckPos() == 1);
        row(rv, 2).performClick();
        assertTrue(AppRun.waitFor(() -> playing(urls[2])));

        // Dragging the ruler from the start of clip 2 to 10 minutes into clip 3 plays clip 3 from there.
        RulerView ruler = cloud.findViewById(R.id.timeRuleView);
        // The ruler has 60 dp per hour, so pixels per second are density × 60 / 3600. At density
        // 1, one second is 1/60 px and ten minutes is 10 px.
        float pxPerSecond = ruler.getResources().getDisplayMetrics().density * 60 / 3600;
        // The distance runs from clip 2's start, where the ruler stands, to ten minutes past clip
        // 3's start; drag moves the finger left, which goes later in time.
        drag(ruler, (start(urls[3]) + 600_000 - start(urls[2])) / 1000 * pxPerSecond);
        assertTrue(AppRun.waitFor(() -> playing(urls[3])));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // After another 1.1 s of play the position must be near 600000 ms; a 3000 ms tolerance
        // covers the seek and the time already played.
        assertTrue(media.getCurrentPosition() + "", Math.abs(media.getCurrentPosition() - 600_000) < 3000);
        assertEquals(3, clips.getCheckPos());

        // Speed, mute and a snapshot of the frame shown.
        TextView speed = cloud.findViewById(R.id.switchSpeed);
        speed.performClick();
        // A single click must show 1.5X.
        assertEquals("1.5X", speed.getText().toString());
        AudioManager audio = (AudioManager) cloud.getSystemService(Context.AUDIO_SERVICE);
        // A known volume of 5 is set first, so unmuting can be checked to restore that level and
        // not just clear the mute flag.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        cloud.findViewById(R.id.ic_take_voice).performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        cloud.findViewById(R.id.ic_take_voice).performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The retriever returns a frame only if one has been added. It is added at the player's
        // current position, converted from ms to µs.
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(urls[3]), media.getCurrentPosition() * 1000L,
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        cloud.findViewById(R.id.ic_take_photo).performClick();
        // The expected folder is the Pictures directory path with "Video" appended with no
        // separator. Exactly one non-empty file must be there.
        File[] shots = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "Video").listFiles();
        assertTrue(shots.length == 1 && shots[0].length() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("云录像截图保存路径"));

        // Older platforms: today's first recording of the device plays; yesterday lists as on 3.5.1.
        Utils.is3_5_1 = false;
        VideoPlayActivity older = player("1001");
        older.findViewById(R.id.ll_cloud_video).performClick();
        CloudRecordVideoActivity olderCloud = follow(older, CloudRecordVideoActivity.class);
        RecyclerView olderRv = olderCloud.findViewById(R.id.rv_record_list);
        assertTrue(AppRun.waitFor(() -> olderRv.getAdapter().getItemCount() > 0 && playing(cloudUrl(olderRv, 0))));
        pickRange(olderCloud, day(-1), day(-1));
        assertTrue(AppRun.waitFor(() -> olderRv.getAdapter().getItemCount() == 4));
        assertEquals(y + "00:00:00 - " + y + "00:20:00", text(row(olderRv, 0), R.id.tv_record_time));
        assertEquals(y + "18:00:00 - " + y + "20:00:00", text(row(olderRv, 3), R.id.tv_record_time));
    }

    @Test
    public void cloudRecordingPlayingOnAfterARangeWithNone() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            String[] span = uri(ds).replaceAll(".*/|\\.mp4$", "").split("-");
            // Here every URL must have the "<start>-<end>" form, since there is no fallback. The
            // underrun at 100 ms lasts 40 s.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo((int) (Long.parseLong(span[1]) - Long.parseLong(span[0])), 0);
            info.scheduleBufferUnderrunAtOffset(100, 40000); // the stream stalls on its first second
            return info;
        });
        VideoPlayActivity live = player("1001");
        live.findViewById(R.id.ll_cloud_video).performClick();
        CloudRecordVideoActivity cloud = follow(live, CloudRecordVideoActivity.class);
        RecyclerView rv = cloud.findViewById(R.id.rv_record_list);
        assertTrue(AppRun.waitFor(() -> rv.getAdapter().getItemCount() > 0 && playing(cloudUrl(rv, 0))));

        // Tomorrow has no recordings: the clip still playing stalls, then ends, and the screen stays.
        pickRange(cloud, day(1), day(1));
        assertTrue(AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 0));
        // Twenty-one minutes lets the playing clip stall and run out. With an empty list, its
        // completion must not finish the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        assertFalse(cloud.isFinishing());
    }

    @Test
    public void cloudRecordingClosedNearItsEndStartsNoNextOne() throws Exception {
        VideoPlayActivity live = player("1001");
        live.findViewById(R.id.ll_cloud_video).performClick();
        assertTrue(AppRun.waitFor(() -> shadowOf(live).peekNextStartedActivity() != null));
        // The controller is kept, not just the activity, so the test can pause, stop and destroy
        // the screen itself.
        ActivityController<CloudRecordVideoActivity> screen = Robolectric.buildActivity(CloudRecordVideoActivity.class,
                shadowOf(live).getNextStartedActivity()).setup();
        RecyclerView rv = screen.get().findViewById(R.id.rv_record_list);
        assertTrue(AppRun.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        pickRange(screen.get(), day(-1), day(-1));
        assertTrue(AppRun.waitFor(() -> rv.getAdapter().getItemCount() == 4 && playing(cloudUrl(rv, 0))));
        String next = cloudUrl(rv, 1);
        SeekBar progress = screen.get().findViewById(R.id.progress);
        // 1180 of the first clip's 1200 s; passUntil then adds 100 ms steps until progress reaches
        // 99 percent (about 1188 s), still before the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1180));
        assertTrue(passUntil(() -> progress.getProgress() >= 99));
        screen.pause().stop().destroy();
        // Two more seconds would carry a running clip past its end, so if closing had not stopped
        // it, the next clip would start here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(playing(next));
    }

    @Test
    public void cascadeDeviceListsItsFilesAndPlaysTheFirstThroughItsStream() throws Exception {
        VideoPlayActivity live = player("1005");
        live.findViewById(R.id.ll_cloud_video).performClick();
        CasCadeRecordVideoActivity cascade = follow(live, CasCadeRecordVideoActivity.class);
        RecyclerView rv = cascade.findViewById(R.id.rv_record_list);
        String prefix = "rtsp://127.0.0.1/cascade/43020000001310000005/";
        // Playback must start on a cascade stream URL with this device prefix.
        assertTrue(AppRun.waitFor(() -> media != null && media.isPlaying() && uri(shadowOf(media).getDataSource()).startsWith(prefix)));
        long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text(row(rv, 0), R.id.tv_record_time)).getTime();
        // The URL's start in ms must equal the first row's start time parsed in the default zone,
        // which shows the first file is the one playing.
        assertEquals(start, start(uri(shadowOf(media).getDataSource())));
    }

    @Test
    public void deviceRecordingsListPageAndPlayTearingTheStreamDownOnSwitchAndLeave() throws Exception {
        // tearDowns is static and grows over the run, so every count in this test is relative to
        // its size at this point.
        int torn = RecordApi.tearDowns.size();
        LocalRecordVideoActivity local = localScreen();
        RecyclerView rv = local.findViewById(R.id.rv_record_list);

        // Two past days: 24 recordings, 20 a page; the stream open is torn down before the new first plays.
        pickRange(local, day(-2), day(-1));
        assertTrue(passUntil(() -> rv.getAdapter().getItemCount() == 20 && playing(localUrl(rv, 0))));
        // Exactly one tear-down so far: the stream from the initial load was closed before the new
        // range's first clip played.
        assertEquals(torn + 1, RecordApi.tearDowns.size());
        // Scrolling row 19 into view reaches the end of the first page and loads the remaining 4.
        row(rv, 19);
        assertTrue(passUntil(() -> rv.getAdapter().getItemCount() == 24));
        // A refresh reloads from the first page, so the count falls back to 20.
        local.onRefresh();
        assertTrue(passUntil(() -> rv.getAdapter().getItemCount() == 20));

        row(rv, 1).performClick();
        assertTrue(passUntil(() -> playing(localUrl(rv, 1))));
        // Switching rows tears down the current stream first, which makes the second tear-down.
        assertEquals(torn + 2, RecordApi.tearDowns.size());

        ((ViewGroup) local.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        // The title bar's first child acts as back. Leaving tears down the playing stream, and
        // that third record ends with the device id.
        assertTrue(passUntil(local::isFinishing));
        assertEquals(torn + 3, RecordApi.tearDowns.size());
        assertTrue(RecordApi.tearDowns.get(torn + 2).endsWith(" 43010200001310000001"));
    }

    @Test
    public void deviceRecordingsRetryAFailedPageAndShowAFailedTearDownOnLeaving() throws Exception {
        LocalRecordVideoActivity local = localScreen();
        RecyclerView rv = local.findViewById(R.id.rv_record_list);
        BaseQuickAdapter<?, ?> records = (BaseQuickAdapter<?, ?>) rv.getAdapter();
        pickRange(local, day(-2), day(-1));
        assertTrue(passUntil(() -> records.getItemCount() == 20 && playing(localUrl(rv, 0))));

        // The platform is out of reach for the second page; scrolling to the end again loads it.
        String host = SPUtils.getInstance().getString("ipAddress");
        // Nothing is expected to listen on port 1 of localhost, so the page request fails quickly.
        SPUtils.getInstance().put("ipAddress", "http://127.0.0.1:1/");
        row(rv, 19);
        assertTrue(AppRun.waitFor(() -> !records.isLoading()));
        SPUtils.getInstance().put("ipAddress", host);
        // Scrolling to the top and then to the end again triggers the load-more that failed.
        row(rv, 0);
        row(rv, 19);
        assertTrue(passUntil(() -> records.getItemCount() == 24));

        // Leaving while it is out of reach: the tear-down's failure shows and the screen stays.
        SPUtils.getInstance().put("ipAddress", "http://127.0.0.1:1/");
        local.onBackPressed();
        // A real sleep rather than looper time: the request fails on another thread and posts to
        // the main looper, which waitFor runs after the address is restored.
        Thread.sleep(500); // the failure waits on the main looper while the platform comes back
        SPUtils.getInstance().put("ipAddress", host);
        assertTrue(AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("127.0.0.1:1")));
        // The failed tear-down keeps the screen open. The second back press then finishes it.
        assertFalse(local.isFinishing());
        local.onBackPressed();
        assertTrue(local.isFinishing());
    }

    @Test
    public void devicePlayAnswerSerializes() throws Exception {
        LocalRecordPlay play = new LocalRecordPlay();
        play.setData(new LocalRecordPlay.DataBean());
        // Only checks that writeObject throws nothing; the bytes are discarded.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(play);
    }

    @Test
    public void olderPlatformTearsDownByStreamIdAndLeaves() throws Exception {
        int torn = RecordApi.tearDowns.size();
        VideoPlayActivity live = player("1003");
        // The flag is cleared after the live screen has opened, so only the recording screen uses
        // the older endpoints.
        Utils.is3_5_1 = false;
        live.findViewById(R.id.ll_local_video).performClick();
        LocalRecordVideoActivity local = follow(live, LocalRecordVideoActivity.class);
        RecyclerView rv = local.findViewById(R.id.rv_record_list);
        assertTrue(passUntil(() -> rv.getAdapter().getItemCount() > 0 && playing(localUrl(rv, 0))));
        local.onBackPressed();
        assertTrue(passUntil(local::isFinishing));
        assertEquals(torn + 1, RecordApi.tearDowns.size());
    }

    @Test
    public void rulerDragGivesTheTimeUnderTheCentreLine() {
        RulerView ruler = new RulerView(RuntimeEnvironment.getApplication());
        new FrameLayout(RuntimeEnvironment.getApplication()).addView(ruler);
        long[] finish = new long[1];
        ruler.setOnTimeBarDragListener(new OnTimeBarDragListener() {
            public void onDragTimeBar(boolean isDragging, long timeSecond) {
                // While a finger is down, the playback does not move the ruler.
                ruler.setCurrentTimeSecond(0);
            }

            public void onDragTimeBarFinish(long timeSecond) {
                finish[0] = timeSecond;
            }

            public void onTimeBarActionDown() {
            }

            public void onTimeBarActionUp() {
            }
        });
        ruler.setCurrentTimeSecond(1_700_000_000L);
        // A finger moving left by 90 dp goes 1.5 hours later (60 dp an hour).
        drag(ruler, 90 * ruler.getResources().getDisplayMetrics().density);
        // Resetting the current time to 0 on every drag callback shows that the result comes from
        // the finger's movement, not from the time set while dragging.
        assertEquals(1_700_000_000L + 5400, finish[0]);
    }

    /** Signs in and opens the live screen of a device as the device list does. */
    /** The device recordings of camera 1001, from its live screen, once the first one plays. */
    private static LocalRecordVideoActivity localScreen() throws Exception {
        // Uses camera 1001 with whatever version flags media() or the test has set.
        VideoPlayActivity live = player("1001");
        live.findViewById(R.id.ll_local_video).performClick();
        LocalRecordVideoActivity local = follow(live, LocalRecordVideoActivity.class);
        RecyclerView rv = local.findViewById(R.id.rv_record_list);
        // Device info, the query on the device, 3 s later its list; the first one plays.
        assertTrue(passUntil(() -> rv.getAdapter().getItemCount() > 0 && playing(localUrl(rv, 0))));
        return local;
    }

    static VideoPlayActivity player(String deviceId) throws Exception {
        // Signs in on every call, so each player a test opens gets a fresh sign-in.
        UserInfoBean.DataBean user = AppRun.signIn("admin");
        IpcInfoMoreBean.DataBean.RecordsBean device = new Gson().fromJson(PlatformServer.current.findDevice(deviceId),
                IpcInfoMoreBean.DataBean.RecordsBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("yonghmsg", (Serializable) user);
        intent.putExtra("click_position", 0);
        // The list holds only this device, and click_position 0 points at it.
        intent.putExtra("device_list", (Serializable) new ArrayList<Object>(Collections.singletonList(device)));
        VideoPlayActivity live = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // Runs the start-up work the player posted to the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
        return live;
    }

    /** Starts the activity the last click asked for, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> cls) throws InterruptedException {
        // Peeks while waiting so nothing is consumed early. Only starts made from this activity
        // count, unlike PersonalCenterTest.follow.
        assertTrue(AppRun.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** The row at position, scrolled into view. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        // 50 ms of looper time lets the list lay the row out. A row that is not laid out gives a
        // null holder, and the next step would then throw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Like AppRun.waitFor, but fake time passes too (100 ms a step), for delayed steps. */
    private static boolean passUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up to 300 steps of 100 ms, which is 30 s of fake time. The 20 ms real sleep lets
        // background replies arrive between steps.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    private static boolean playing(String url) {
        // Looks only at the newest player, so a URL on an earlier player counts as not playing.
        return media != null && media.isPlaying() && uri(shadowOf(media).getDataSource()).equals(url);
    }

    /** The start (ms) of the recording a play URL of the stand-in plays. */
    private static long start(String url) {
        // Removes everything up to the last slash and everything from the first dash after it, so
        // ".../1000-61000.mp4" gives 1000.
        return Long.parseLong(url.replaceAll(".*/|-.*", ""));
    }

    private static String cloudUrl(RecyclerView rv, int position) {
        try {
            // Cloud rows read "start - end". Both times are parsed in the default zone into ms to
            // build the URL PlatformServer serves.
            String[] t = text(row(rv, position), R.id.tv_record_time).split(" - ");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return "http://127.0.0.1:18080/cloud/43010200001310000001/" + f.parse(t[0]).getTime() + "-" + f.parse(t[1]).getTime() + ".mp4";
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String localUrl(RecyclerView rv, int position) {
        try {
            // Device rows separate the times with " ~ ", and the device part of the URL comes from
            // the screen's own "device" extra.
            String[] t = text(row(rv, position), R.id.tv_record_time).split(" ~ ");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            return "rtsp://127.0.0.1/playback/" + ((LocalRecordVideoActivity) rv.getContext()).getIntent().getStringExtra("device")
                    + "/" + f.parse(t[0]).getTime() + "-" + f.parse(t[1]).getTime();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The URL a player was given (Robolectric keeps it private). */
    private static String uri(DataSource ds) {
        try {
            // The URL is held in DataSource's private dataSource field, so it is read by
            // reflection.
            Field f = DataSource.class.getDeclaredField("dataSource");
            f.setAccessible(true);
            return (String) f.get(ds);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Calendar day(int offset) {
        // Offsets from today in the default zone; only the date fields are passed to the picker.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return c;
    }

    private static PopupWindow openRange(Activity a) {
        ViewGroup bar = a.findViewById(R.id.title_bar);
        ((ViewGroup) bar.getChildAt(2)).getChildAt(2).performClick();
        // The range button is the third child of the title bar's third child. The popup returned
        // is the latest one the application showed.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the start or end field of the range popup and picks that day. */
    private static void setDay(PopupWindow range, int field, Calendar day) {
        // Tapping the field selects which end the date picker edits, and updateDate then sets it.
        // Calendar's 0-based month matches what DatePicker expects.
        range.getContentView().findViewById(field).performClick();
        ((DatePicker) range.getContentView().findViewById(R.id.pop_date))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
    }

    private static void pickRange(Activity a, Calendar start, Calendar end) {
        PopupWindow range = openRange(a);
        setDay(range, R.id.pop_start, start);
        setDay(range, R.id.pop_end, end);
        // OK is pressed without idling; callers wait for the list themselves.
        range.getContentView().findViewById(R.id.pop_ok).performClick();
    }

    /** A finger put down on the view and moved left by dx pixels, in two steps. */
    private static void drag(View v, float dx) {
        long t = SystemClock.uptimeMillis();
        // All four events share one timestamp. x moves from 1000 to 1000 − dx in two steps while y
        // stays at 10, which makes a leftward swipe.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1000 - dx / 2, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 1000 - dx, 10, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1000 - dx, 10, 0));
    }
}
