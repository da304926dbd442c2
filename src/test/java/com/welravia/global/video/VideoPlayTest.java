package com.welravia.global.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welravia.global.video.activity.VideoPlayActivity;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.PlatformServer;
import standin.VideoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {

    /** The media players the app created, in order. */
    static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The signed-in user. */
    static UserInfoBean.DataBean user;

    @Before
    public void signIn() throws Exception {
        prepare();
    }

    /** Signs in; every stream URL is playable media (Robolectric's MediaPlayer plays what it is told to). */
    static void prepare() throws Exception {
        user = AppRun.signIn("admin");
        players.clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    /** The newest player plays this address. */
    static boolean playingOn(String address) {
        ShadowMediaPlayer p = players.isEmpty() ? null : players.get(players.size() - 1);
        return p != null && p.getState() == ShadowMediaPlayer.State.STARTED && p.getSourceUri().toString().matches(address);
    }

    /** The live address the stand-in gives for a device, definition (1-based) and network. */
    static String live(String deviceId, int definition, int network) {
        return "http://127\\.0\\.0\\.1:\\d+/live/" + PlatformServer.current.findDevice(deviceId).get("deviceNum").getAsString()
                + "\\?definition=" + definition + "&network=" + network;
    }

    static String url(int i) {
        return players.get(i).getSourceUri().toString();
    }

    /** Beans of the data file's devices, as the device list hands them on. */
    static <T extends Parcelable> ArrayList<T> beans(Class<T> type, String... deviceIds) {
        ArrayList<T> out = new ArrayList<>();
        for (String id : deviceIds) out.add(new Gson().fromJson(PlatformServer.current.findDevice(id), type));
        return out;
    }

    /** Opens the video screen as the device list does (3.5.1 list beans) on camera `position` of the list. */
    static VideoPlayActivity open(int position, String... deviceIds) throws Exception {
        return open(new ArrayList<>(beans(IpcInfoMoreBean.DataBean.RecordsBean.class, deviceIds)), position);
    }

    static VideoPlayActivity open(ArrayList<Object> list, int position) throws Exception {
        return start(list, position).get();
    }

    static ActivityController<VideoPlayActivity> start(ArrayList<Object> list, int position) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("device", (Parcelable) list.get(position));
        intent.putExtra("yonghmsg", (Serializable) user);
        intent.putExtra("click_position", position);
        intent.putExtra("device_list", (Serializable) list);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    /** The view of the player fragment shown in a container. */
    static View player(FragmentActivity a, int containerId) {
        return a.getSupportFragmentManager().findFragmentById(containerId).getView();
    }

    /** A touch event at window coordinates, through the window as a finger would give it. */
    static void touchAt(Activity a, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
        a.dispatchTouchEvent(e);
        e.recycle();
    }

    /** A touch event at the centre of the shown part of a view. */
    static void touch(Activity a, View v, int action) {
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        touchAt(a, action, shown.exactCenterX(), shown.exactCenterY());
    }

    // J24: an online camera plays the address the stand-in gave; voice cameras load the user's talk terminal.
    @Test
    public void onlineCameraPlaysItsStreamAndLoadsTheTalkTerminalOfflineOneDoesNot() throws Exception {
        VideoPlayActivity a = open(0, "1001", "1003");
        assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 1, 3))));
        assertEquals("北门入口", ((TextView) a.findViewById(R.id.tv_device_name)).getText().toString());
        // With the terminal loaded, a talk tap gets past its checks and applies (the entry waits for the answer).
        View speech = a.findViewById(R.id.ll_speech);
        assertEquals(View.VISIBLE, speech.getVisibility());
        assertTrue(AppRun.waitFor(() -> {
            speech.performClick();
            return !speech.isEnabled();
        }));

        VideoPlayActivity offline = open(0, "1002");
        assertEquals(View.VISIBLE, offline.findViewById(R.id.tv_status).getVisibility());
        assertNull("no player, no stream request", offline.getSupportFragmentManager().findFragmentById(R.id.frame_video_layout));
    }

    // J25: quality and refresh ask again with the new values (3.5.1: network is always 3).
    @Test
    public void qualityAndRefreshRequestTheStreamAgain() throws Exception {
        VideoPlayActivity a = open(0, "1001");
        assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 1, 3))));
        a.findViewById(R.id.ll_stream_type).performClick();
        ListView items = find(AppRun.shownDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(2, items.getCount());
        items.performItemClick(null, 1, 1);
        assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 2, 3))));

        int before = players.size();
        player(a, R.id.frame_video_layout).findViewById(R.id.iv_video_refresh).performClick();
        assertTrue(AppRun.waitFor(() -> players.size() > before && playingOn(live("1001", 2, 3))));
    }

    // J24/J25 on platforms before 3.5.1: getStreamUrl with the tree bean, the UDP/TCP spinner and the player's switch.
    @Test
    public void olderPlatformsUseGetStreamUrlAndTheChosenTransport() throws Exception {
        setVersion("3.0.13");
        try {
            VideoPlayActivity a = open(new ArrayList<>(beans(GetDistricDeviceTreeBean.DataBean.IpcNodesBean.class, "1001")), 0);
            assertTrue("supportTcp 1 starts on TCP", AppRun.waitFor(() -> playingOn(live("1001", 1, 1))));
            Spinner transport = a.findViewById(R.id.spinner_quality_change);
            assertTrue(transport.isEnabled());
            transport.setSelection(0);
            assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 1, 0))));

            // The spinner's first selection may have sent one more identical request: let its answer land first.
            Thread.sleep(500);
            assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 1, 0))));
            TextView tcp = player(a, R.id.frame_video_layout).findViewById(R.id.tv_video_tcp);
            assertEquals("UDP", tcp.getText().toString());
            tcp.performClick();
            assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 1, 1))));
        } finally {
            setVersion("3.5.1");
        }
    }

    // J26: each control sends its operator type at speed 50 while held and the stop when released.
    @Test
    public void holdingAControlMovesTheCameraAndReleasingStopsIt() throws Exception {
        VideoPlayActivity a = open(0, "1001");
        assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 1, 3))));
        View p = player(a, R.id.frame_video_layout);
        tap(a, p.findViewById(R.id.video_layout));
        String num = PlatformServer.current.findDevice("1001").get("deviceNum").getAsString();
        int[][] controls = {{R.id.bt_zoom_out, 1}, {R.id.bt_zoom_in, 2}, {R.id.up_view, 3}, {R.id.down_view, 4},
                {R.id.left_view, 5}, {R.id.right_view, 6}};
        for (int[] c : controls) {
            View control = p.findViewById(c[0]);
            touch(a, control, MotionEvent.ACTION_DOWN);
            assertTrue("operator " + c[1], AppRun.waitFor(() -> ptz(num, String.valueOf(c[1]))));
            assertEquals("50", VideoApi.ptz.get(num).get("speed").getAsString());
            touch(a, control, MotionEvent.ACTION_UP);
            assertTrue("stop after " + c[1], AppRun.waitFor(() -> ptz(num, "0")));
        }

        // A camera without pan-tilt refuses: the code's toast.
        VideoPlayActivity fixed = open(0, "1003");
        assertTrue(AppRun.waitFor(() -> playingOn(live("1003", 1, 3))));
        View fixedPlayer = player(fixed, R.id.frame_video_layout);
        tap(fixed, fixedPlayer.findViewById(R.id.video_layout));
        touch(fixed, fixedPlayer.findViewById(R.id.up_view), MotionEvent.ACTION_DOWN);
        assertTrue(AppRun.waitFor(() -> "云台操作失败".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(VideoApi.ptz.containsKey(PlatformServer.current.findDevice("1003").get("deviceNum").getAsString()));
    }

    // J27: with storage granted, the snapshot and the recording are written to the album folder.
    @Test
    public void snapshotAndRecordingWriteTheirFiles() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        VideoPlayActivity a = open(0, "1001");
        assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 1, 3))));
        View p = player(a, R.id.frame_video_layout);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "Video");
        // Robolectric draws no TextureView: hand it a surface as a hardware window would.
        find(p, TextureView.class).setSurfaceTexture(new SurfaceTexture(0));
        p.findViewById(R.id.ic_take_photo).performClick();
        assertTrue(AppRun.waitFor(() -> saved(album, "pic", ".jpg") != null && saved(album, "pic", ".jpg").length() > 0));

        Button record = p.findViewById(R.id.bt_record);
        record.performClick();
        assertEquals("结束录制", record.getText().toString());
        assertEquals(View.VISIBLE, p.findViewById(R.id.image_red_point).getVisibility());
        assertTrue(AppRun.waitFor(() -> saved(album, "video", ".mp4") != null && saved(album, "video", ".mp4").length() > 2000));
        record.performClick();
        assertEquals("开始录制", record.getText().toString());
        assertTrue(AppRun.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("录像保存路径")));
        long size = saved(album, "video", ".mp4").length();
        Thread.sleep(200);
        assertEquals("the recording stopped", size, saved(album, "video", ".mp4").length());
    }

    // J28: full screen, swipes to the next/previous camera of the list, back leaves full screen; the volume bar.
    @Test
    public void fullScreenSwipesThroughTheListAndTheVolumeBarSetsTheVolume() throws Exception {
        ActivityController<VideoPlayActivity> c = start(new ArrayList<>(beans(IpcInfoMoreBean.DataBean.RecordsBean.class, "1001", "1003", "1002")), 0);
        VideoPlayActivity a = c.get();
        assertTrue(AppRun.waitFor(() -> playingOn(live("1001", 1, 3))));
        ShadowMediaPlayer shown = players.get(players.size() - 1);
        SeekBar volume = a.findViewById(R.id.sb_audio);
        AudioManager audio = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
        volume.setProgress(0);
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0f, shown.getLeftVolume(), 0);
        volume.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(0.05f, shown.getLeftVolume(), 0.001);

        View p = player(a, R.id.frame_video_layout);
        tap(a, p.findViewById(R.id.video_layout));
        p.findViewById(R.id.iv_video_zoom).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.GONE, a.findViewById(R.id.titleView).getVisibility());
        RuntimeEnvironment.setQualifiers("+land"); // the system turns the screen as asked
        c.configurationChange();
        AppRun.waitFor(() -> a.getWindow().getDecorView().getWidth() > a.getWindow().getDecorView().getHeight());

        swipe(a, true);
        assertTrue(AppRun.waitFor(() -> playingOn(live("1003", 1, 3))));
        assertEquals("大厅", ((TextView) a.findViewById(R.id.tv_device_name)).getText().toString());
        swipe(a, true); // the offline camera: the stand-in refuses, the player shows the failure
        assertTrue(AppRun.waitFor(() -> "播放数据请求失败".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.VISIBLE, player(a, R.id.frame_video_layout).findViewById(R.id.tv_load_failed).getVisibility());
        int before = players.size();
        swipe(a, false);
        assertTrue(AppRun.waitFor(() -> players.size() > before && playingOn(live("1003", 1, 3))));

        a.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, a.findViewById(R.id.titleView).getVisibility());
        assertFalse(a.isFinishing());
    }

    static void setVersion(String version) {
        SPUtils.getInstance().put("version", version);
        Utils.compare3_5_1 = Utils.versionCompare(version, "3.5.1");
        Utils.is3_5_1 = Utils.compare3_5_1 == 0 || Utils.compare3_5_1 == 1;
    }

    static boolean ptz(String deviceNum, String operatorType) {
        JsonObject last = VideoApi.ptz.get(deviceNum);
        return last != null && last.get("operatorType").getAsString().equals(operatorType);
    }

    /** The newest file of the album named prefix...suffix, or null. */
    static File saved(File album, String prefix, String suffix) {
        File[] files = album.listFiles((dir, name) -> name.startsWith(prefix) && name.endsWith(suffix));
        if (files == null || files.length == 0) return null;
        Arrays.sort(files, (x, y) -> x.getName().compareTo(y.getName()));
        return files[files.length - 1];
    }

    /** A finger across the full-screen video, a third of the way down: to the left (next) or right. */
    static void swipe(VideoPlayActivity a, boolean next) throws InterruptedException {
        View video = player(a, R.id.frame_video_layout).findViewById(R.id.video_layout);
        int[] at = new int[2];
        video.getLocationInWindow(at);
        int width = a.getWindow().getDecorView().getWidth(), left = Math.max(at[0], 0) + 10;
        int right = Math.min(at[0] + video.getWidth(), width) - 10, y = at[1] + video.getHeight() / 3;
        touchAt(a, MotionEvent.ACTION_DOWN, next ? right : left, y);
        touchAt(a, MotionEvent.ACTION_UP, next ? left : right, y);
        AppRun.waitFor(() -> true);
    }

    /** A tap on a view, through the window. */
    static void tap(Activity a, View v) throws InterruptedException {
        touch(a, v, MotionEvent.ACTION_DOWN);
        touch(a, v, MotionEvent.ACTION_UP);
        AppRun.waitFor(() -> true);
    }

    /** The first view of a type under a view. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
