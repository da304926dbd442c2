/*
 * Robolectric tests that open the video2 screens with the intents their starting screens emit,
 * captured through shadowOf(...).getNextStartedActivity(), and check what each screen shows and
 * asks of the platform. Before each test, a media info provider records in `played` every address
 * a player is given. assertPlays removes each address it matches, so a later check for the same
 * stream needs a new request. videoPlay keeps the live screen's controller in the static
 * `playing`, so the call tests can destroy that screen. The helpers find rows by their shown text
 * and click them, then let AppRun.waitFor run the main looper so debounced clicks and pending
 * answers settle.
 */
package com.welravia.global.video;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.utils.DateUtils;
import com.welravia.global.video.video2.activity.ChangeDeviceNameActivityVtwo;
import com.welravia.global.video.video2.activity.CloudRecordVideoActivityVtwo;
import com.welravia.global.video.video2.activity.DeviceListActivityVtwo;
import com.welravia.global.video.video2.activity.MultiPlayerActivityVtwo;
import com.welravia.global.video.video2.activity.PersonalCenterActivityVtwo;
import com.welravia.global.video.video2.activity.VideoPlayActivityVtwo;
import com.welravia.global.video.video2.activity.WarnInfoActivityVtwo;
import com.welravia.global.video.video2.bean.DistrictTreeBean;
import com.welravia.global.video.video2.bean.UserInfoVtwoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.PlatformServer;
import standin.TalkApi;
import standin.V2Api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The video2 screens (J44-J47), each started by the intent its starter sends. */
@RunWith(RobolectricTestRunner.class)
public class VtwoScreensTest {
    /**
     * Device numbers as they appear in stream addresses built by stream(); EAST is the number
     * carried by the 东门 row, as the device-list test checks.
     */
    private static final String NORTH = "43010200001310000001", HALL = "43010200001310000003",
            STORE = "43010200001310000004", EAST = "43010000001310000006";
    /** The live screen videoPlay opened last. */
    private static ActivityController<VideoPlayActivityVtwo> playing;
    /** The addresses the players were asked to play. */
    private final List<String> played = new ArrayList<>();

    /**
     * The provider is static on ShadowMediaPlayer, so each test installs a new one that captures
     * this test instance's own `played` list.
     */
    @Before
    public void signIn() throws Exception {
        AppRun.signIn("admin");
        // The provider is handed a DataSource, not an address, so the address is read from its
        // private field by reflection.
        Field address = DataSource.class.getDeclaredField("dataSource");
        address.setAccessible(true);
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            try {
                played.add((String) address.get(ds));
            } catch (IllegalAccessException e) {
                // A failed reflective read ends the test instead of silently dropping an address.
                throw new AssertionError(e);
            }
            // The default MediaInfo is enough for the player to accept the source; only the
            // recorded address matters here.
            return new ShadowMediaPlayer.MediaInfo();
        });
    }

    @Test
    public void deviceListBrowsesSearchesAndOpensTheOtherScreens() throws Exception {
        DeviceListActivityVtwo list = deviceList();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // At the top level the list shows one province row with its count text.
        assertEquals("[湖南省, 5/6]", AppRun.texts(rows).toString());
        tap(rows, "湖南省");
        tap(rows, "长沙市");
        // After opening the province and then the city, the rows are the child district, its
        // count, and the camera that sits directly under the city.
        assertEquals("[芙蓉区, 3/4, 东门]", AppRun.texts(rows).toString());

        SwipeRefreshLayout swipe = list.findViewById(R.id.swipeRefreshLayout);
        // onRefresh is called directly rather than by a pull gesture; the assertion needs the
        // refreshing flag set at once and cleared when the answer arrives.
        list.onRefresh();
        assertTrue("a pull asks the platform again", swipe.isRefreshing() && AppRun.waitFor(() -> !swipe.isRefreshing()));
        assertEquals("and keeps the open level", "[芙蓉区, 3/4, 东门]", AppRun.texts(rows).toString());
        click(list.findViewById(R.id.layout_search));
        AlertDialog search = (AlertDialog) AppRun.shownDialog();
        ((EditText) VideoPlayTest.find(search.getWindow().getDecorView(), EditText.class)).setText("门");
        // The positive button runs the search, and the rows are replaced by the matching cameras.
        click(search.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("[东门, 北门入口]", AppRun.texts(rows).toString());

        click(list.findViewById(R.id.iv_personal));
        // getNextStartedActivity returns started intents in order, so the personal-center intent
        // is taken before the one the camera tap starts.
        Intent personal = shadowOf(list).getNextStartedActivity();
        assertEquals(PersonalCenterActivityVtwo.class.getName(), personal.getComponent().getClassName());
        assertNotNull(personal.getSerializableExtra("yonghmsg"));
        tap(rows, "东门");
        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(VideoPlayActivityVtwo.class.getName(), play.getComponent().getClassName());
        // The tapped row's bean travels as the "device" extra, and its device number identifies
        // the camera.
        assertEquals(EAST, play.<DistrictTreeBean.ResultBean.DeviceListBean>getParcelableExtra("device").getDeviceNum());
    }

    @Test
    public void videoPlayStreamsOnEveryRestartSteersTheCameraAndTalks() throws Exception {
        VideoPlayActivityVtwo play = videoPlay("北门入口");
        assertPlays(stream(NORTH, 1, "udp"));
        // The spinner's own first callback, coming after the first stream, restarts nothing (so cancels nothing).
        Spinner quality = play.findViewById(R.id.spinner_quality_change);
        // Keeps the current video view so the next step can show that the spinner's callback did
        // not replace it.
        Object player = PersonalCenterTest.field(play, "mVideoView");
        // Position 0 is the item already selected, as when the spinner reports its initial
        // selection.
        quality.getOnItemSelectedListener().onItemSelected(quality, null, 0, 0);
        assertSame(player, PersonalCenterTest.field(play, "mVideoView"));
        // The terminal lookup is answered before a restart cancels what is pending.
        assertTrue(AppRun.waitFor(() -> {
            try {
                return PersonalCenterTest.field(play, "terminalData") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }));
        // A "RefreshVideo" event restarts playback with unchanged parameters; because assertPlays
        // removed the first match, the same address must be requested again.
        LiveEventBus.get("RefreshVideo").post("RefreshVideo");
        assertPlays(stream(NORTH, 1, "udp"));
        click(play.findViewById(R.id.iv_video_refresh));
        assertPlays(stream(NORTH, 1, "udp"));

        click(play.findViewById(R.id.ll_stream_type));
        ListView qualities = VideoPlayTest.find(AppRun.shownDialog().getWindow().getDecorView(), ListView.class);
        // Passing a real item view for position 1 picks the second quality, which should raise the
        // channel to 2 and store 2 as the default stream type.
        qualities.performItemClick(qualities.getAdapter().getView(1, null, qualities), 1, 1);
        assertPlays(stream(NORTH, 2, "udp"));
        assertEquals(2, SPUtils.getInstance().getInt("default_stream_type"));
        // Spinner position 1 switches the transport to tcp while the channel stays 2.
        quality.setSelection(1);
        assertPlays(stream(NORTH, 2, "tcp"));

        View up = play.findViewById(R.id.up_view);
        // Touches go straight to the control; while it is held the platform should record operator
        // type 3 for this camera, and 0 once it is released.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue("held: the camera turns up", AppRun.waitFor(() -> "3".equals(V2Api.ptz(NORTH))));
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue("released: it stops", AppRun.waitFor(() -> "0".equals(V2Api.ptz(NORTH))));

        // The session count is taken first, so only a session opened by this tap satisfies the
        // wait.
        int sessions = TalkApi.sessions.size();
        click(play.findViewById(R.id.ll_speech));
        assertTrue("talk applies from the user's terminal", AppRun.waitFor(() -> TalkApi.sessions.size() > sessions));
    }

    @Test
    public void talkWithoutATerminalIsRefused() throws Exception {
        // This account has no talk terminal, so the tap must stop at the app's own check and show
        // its toast.
        AppRun.signIn("viewer");
        VideoPlayActivityVtwo play = videoPlay("北门入口");
        assertPlays(stream(NORTH, 1, "udp"));
        click(play.findViewById(R.id.ll_speech));
        assertTrue(AppRun.waitFor(() -> "该用户无终端设备信息".equals(ShadowToast.getTextOfLatestToast())));
    }

    /** 东门 is busy, so these calls hold no target (talk.deviceStates). */
    @Test
    public void leavingDuringACallBreaksIt() throws Exception {
        // talk() returns only after the session has carried at least 3 packets.
        TalkApi.Session session = talk(videoPlay("东门"));
        assertTrue(AppRun.waitFor(() -> "呼叫成功 开始通话".equals(ShadowToast.getTextOfLatestToast())));
        // Destroying through the saved controller runs the live screen's teardown, which must
        // close the session.
        playing.pause().stop().destroy();
        assertTrue(AppRun.waitFor(() -> !session.open));
    }

    @Test
    public void leavingWhileCallingStopsTheMicrophone() throws Exception {
        TalkApi.Session session = talk(videoPlay("东门"));
        playing.pause().stop().destroy();
        // The first pause lets packets already under way arrive; an unchanged count over the next
        // 300 ms shows that no audio is still being sent.
        Thread.sleep(100);
        int sent = session.packets;
        Thread.sleep(300);
        assertEquals(sent, session.packets);
    }

    @Test
    public void multiPlayerPlaysUpToFourOnlineCameras() throws Exception {
        DeviceListActivityVtwo list = deviceList();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        tap(rows, "湖南省");
        tap(rows, "长沙市");
        // The first click turns on multi-select, and taps on camera rows then add cameras instead
        // of opening them.
        click(list.findViewById(R.id.iv_multi));
        tap(rows, "东门");
        tap(rows, "芙蓉区");
        // An offline camera is refused with a toast and does not take a slot.
        tap(rows, "停车场");
        assertTrue(ShadowToast.showedToast("离线状态，无法操作"));
        tap(rows, "北门入口");
        tap(rows, "大厅");
        // 东门, 北门入口, 大厅 and 仓库 fill the four slots.
        tap(rows, "仓库");
        // Tapping the province in the node path returns to that level, so a camera of another city
        // can be tried.
        tap(list.findViewById(R.id.rv_node_list), "湖南省");
        tap(rows, "株洲市");
        tap(rows, "江边广场");
        // A fifth camera is refused, and the list keeps four.
        assertTrue(ShadowToast.showedToast("一次最多只能添加4台"));
        // The second click ends selection and starts the multi-player with the chosen beans as
        // "checkList".
        click(list.findViewById(R.id.iv_multi));
        Intent multi = shadowOf(list).getNextStartedActivity();
        assertEquals(4, multi.getParcelableArrayListExtra("checkList").size());

        Robolectric.buildActivity(MultiPlayerActivityVtwo.class, multi).setup();
        // Each address is waited for and removed on its own, so the order of the players' requests
        // does not matter.
        assertPlays(stream(EAST, 1, "udp"), stream(HALL, 1, "udp"), stream(STORE, 1, "udp"), stream(NORTH, 1, "udp"));
    }

    @Test
    public void personalCenterShowsTheAccountChecksForUpdatesAndLogsOut() throws Exception {
        DeviceListActivityVtwo list = deviceList();
        click(list.findViewById(R.id.iv_personal));
        Activity me = Robolectric.buildActivity(PersonalCenterActivityVtwo.class, shadowOf(list).getNextStartedActivity()).setup().get();
        List<String> texts = AppRun.texts(me.getWindow().getDecorView());
        // The account name and app version must appear somewhere in the screen's texts.
        assertTrue(texts.toString(), texts.contains("admin") && texts.contains("wangxm@example.com") && texts.contains("v1.1.6"));

        click(me.findViewById(R.id.ll_check_version));
        assertTrue(AppRun.waitFor(() -> ShadowToast.showedToast("已经是最新版本")));
        click(me.findViewById(R.id.bt_quite));
        // The logout confirmation is found by its button text inside the shown dialog.
        click(withText(AppRun.shownDialog().getWindow().getDecorView(), "确定"));
        // Logging out clears the stored "header" value and then opens the login screen.
        assertTrue(AppRun.waitFor(() -> SPUtils.getInstance().getString("header").isEmpty()));
        assertEquals(LoginActivity.class.getName(), shadowOf(me).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void warnInfoListsTheCamerasAlarms() throws Exception {
        VideoPlayActivityVtwo play = videoPlay("北门入口");
        click(play.findViewById(R.id.ll_warn_info));
        Activity warn = Robolectric.buildActivity(WarnInfoActivityVtwo.class, shadowOf(play).getNextStartedActivity()).setup().get();
        RecyclerView alarms = warn.findViewById(R.id.rv_warn_info);
        assertTrue(AppRun.waitFor(() -> alarms.getChildCount() > 0));
    }

    @Test
    public void changeDeviceNameRenamesAndTheLiveScreenShowsIt() throws Exception {
        VideoPlayActivityVtwo play = videoPlay("北门入口");
        // The first pass renames the camera, and the second pass gives it back its original name.
        for (String name : new String[]{"北门入口岗亭", "北门入口"}) {
            click(play.findViewById(R.id.ll_device_name));
            // The rename screen is started for a result, so its intent is taken from the
            // for-result queue.
            Intent rename = shadowOf(play).getNextStartedActivityForResult().intent;
            Activity edit = Robolectric.buildActivity(ChangeDeviceNameActivityVtwo.class, rename).setup().get();
            ((EditText) edit.findViewById(R.id.et_name)).setText(name);
            click(edit.findViewById(R.id.bt_commit));
            assertTrue(AppRun.waitFor(edit::isFinishing));
            // The editor's result intent is delivered to the live screen, which must then show the
            // new name.
            shadowOf(play).receiveResult(rename, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
            assertEquals(name, ((TextView) play.findViewById(R.id.tv_device_name)).getText().toString());
        }
    }

    @Test
    public void cloudRecordListsTodaysClipsAndPlaysTheFirst() throws Exception {
        VideoPlayActivityVtwo play = videoPlay("北门入口");
        click(play.findViewById(R.id.ll_cloud_video));
        Activity cloud = Robolectric.buildActivity(CloudRecordVideoActivityVtwo.class, shadowOf(play).getNextStartedActivity()).setup().get();
        RecyclerView clips = cloud.findViewById(R.id.rv_record_list);
        assertTrue(AppRun.waitFor(() -> clips.getChildCount() > 0));
        // The clip list should start on the current day, formatted as the first row's text begins.
        String today = DateUtils.format("yyyy-MM-dd", System.currentTimeMillis());
        assertTrue("today's clips", AppRun.texts(clips).get(0).startsWith(today));
        // Opening the list also plays a clip, which shows up as an address containing the camera's
        // number.
        assertTrue(played.toString(), AppRun.waitFor(() -> played.stream().anyMatch(u -> u.contains(NORTH))));
    }

    // --- the screens as their starters open them

    /** The device list as the login screen opens it: with the v2 account as "yonghmsg". */
    private static DeviceListActivityVtwo deviceList() throws Exception {
        // The account extra is built from the platform's stored user record, with its username as
        // accountName and its email.
        JsonObject user = PlatformServer.current.findUser("admin"), account = new JsonObject();
        account.add("accountName", user.get("username"));
        account.add("email", user.get("email"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceListActivityVtwo.class)
                .putExtra("yonghmsg", new Gson().fromJson(account, UserInfoVtwoBean.AccountBean.class));
        DeviceListActivityVtwo list = Robolectric.buildActivity(DeviceListActivityVtwo.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        // The screen is returned only after its first rows have loaded.
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() > 0));
        return list;
    }

    /** The live screen of a camera of 长沙市 (directly or in 芙蓉区), opened from the device list. */
    private static VideoPlayActivityVtwo videoPlay(String camera) throws Exception {
        DeviceListActivityVtwo list = deviceList();
        RecyclerView rows = list.findViewById(R.id.rv_list);
        tap(rows, "湖南省");
        tap(rows, "长沙市");
        // 东门 sits directly under the city, and the other cameras are inside 芙蓉区.
        if (!camera.equals("东门")) tap(rows, "芙蓉区");
        tap(rows, camera);
        // Kept in `playing` so a test can later drive this screen's lifecycle.
        playing = Robolectric.buildActivity(VideoPlayActivityVtwo.class, shadowOf(list).getNextStartedActivity()).setup();
        return playing.get();
    }

    /** Taps talk once the terminal is in, with the microphone allowed and sounding; the session, audio flowing. */
    private TalkApi.Session talk(VideoPlayActivityVtwo play) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The microphone setup from TalkTest is reused so that recording produces sound.
        new TalkTest().microphone();
        // Expects the 东门 stream, so this helper is only used with that camera.
        assertPlays(stream(EAST, 1, "udp"));
        int before = TalkApi.sessions.size();
        click(play.findViewById(R.id.ll_speech));
        // Index `before` is the first session opened after the tap; at least 3 packets shows that
        // audio is flowing.
        assertTrue(AppRun.waitFor(() -> TalkApi.sessions.size() > before && TalkApi.sessions.get(before).packets >= 3));
        return TalkApi.sessions.get(before);
    }

    // --- helpers

    private static String stream(String deviceNum, int channel, String transport) {
        return "rtsp://127.0.0.1:" + PlatformServer.PORT + "/live/" + deviceNum + "/" + channel + "?transport=" + transport;
    }

    private void assertPlays(String... urls) throws InterruptedException {
        for (String url : urls) {
            // remove succeeds only once the address has been played, and it consumes that entry.
            assertTrue(url + " in " + played, AppRun.waitFor(() -> played.remove(url)));
        }
    }

    /** Clicks and lets the main looper run (the binding's debounce re-arms on it). */
    private static void click(View v) throws InterruptedException {
        // A missing view fails here with a clear assertion instead of a NullPointerException.
        assertNotNull(v);
        v.performClick();
        // A condition that is always true still lets the main looper run once, so the debounce
        // re-arms before the next click.
        AppRun.waitFor(() -> true);
    }

    private static void tap(RecyclerView rows, String name) throws InterruptedException {
        // Waits for the row to be loaded; the row is then chosen by its index among the children
        // the RecyclerView currently has.
        assertTrue(name, AppRun.waitFor(() -> withText(rows, name) != null));
        int i = 0;
        while (withText(rows.getChildAt(i), name) == null) i++;
        click(rows.getChildAt(i));
    }

    /**
     * Searches depth-first and returns the first TextView whose text equals `text` exactly; a null
     * view matches nothing and ends the search.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
