/*
 * Tests the group broadcast screen against TalkApi's recorded sessions. start() signs in at a
 * given platform version, grants RECORD_AUDIO and opens BroadcastActivity with four devices. It
 * ticks each row and starts the broadcast. streaming() then waits until the new session carries
 * audio and has the two reached devices as targets. The tests check how busy and failed devices
 * are shown and that back or stop closes the session. The microphone is set up before and restored
 * after each test through a TalkTest instance.
 */
package com.welravia.global.video;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welravia.global.video.activity.BroadcastActivity;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.TalkApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J36 group broadcast: 北门入口 and 大厅 are reached, 仓库 fails and 东门 is busy (talk.deviceStates). */
@RunWith(RobolectricTestRunner.class)
public class BroadcastTest {
    /**
     * A TalkTest used only for its microphone setup and restore.
     */
    private final TalkTest mic = new TalkTest();

    @Before
    public void microphone() {
        mic.microphone();
    }

    @After
    public void restore() {
        mic.restore();
    }

    /** Signs in, opens the broadcast screen with the devices as the device list passes them, ticks them all and starts. */
    private BroadcastActivity start(String version) throws Exception {
        // The version picks the display checked below: 3.5.1 shows counts and 3.0.18 shows device
        // names.
        TalkTest.signIn(version);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ArrayList<IpcInfoMoreBean.DataBean.RecordsBean> checked = new ArrayList<>();
        // The devices go in as the Parcelable "checkList" extra, the way the device list passes
        // them.
        for (String id : new String[]{"1001", "1003", "1004", "1006"}) checked.add(TalkTest.device(id));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BroadcastActivity.class);
        intent.putParcelableArrayListExtra("checkList", checked);
        BroadcastActivity screen = Robolectric.buildActivity(BroadcastActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_blist);
        // Scrolling binds the row first; without it findViewHolderForAdapterPosition can return
        // null.
        for (int i = 0; i < checked.size(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the next frame lays the list out
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
        }
        // Four clicks tick all four rows, so the count reads 4.
        assertEquals("4", text(screen, R.id.tv_num));
        screen.findViewById(R.id.tv_start).performClick();
        return screen;
    }

    private static String text(BroadcastActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The session of the broadcast just started, once audio flows and the targets are confirmed. */
    private static TalkApi.Session streaming(int before) throws Exception {
        // TalkApi.sessions grows by one per broadcast, so the new session sits at the size read
        // before starting. The wait ends once it has at least 3 audio packets and exactly 2
        // targets.
        assertTrue(AppRun.waitFor(() -> TalkApi.sessions.size() > before
                && TalkApi.sessions.get(before).packets >= 3 && TalkApi.sessions.get(before).targets.size() == 2));
        TalkApi.Session session = TalkApi.sessions.get(before);
        // Only two of the four devices are reached, and the target list must hold their ids in
        // this order.
        assertEquals(Arrays.asList("43010200001310000001", "43010200001310000003"), session.targets);
        return session;
    }

    @Test
    public void broadcastCountsBusyAndFailedAndBreaksOnBack() throws Exception {
        int before = TalkApi.sessions.size();
        BroadcastActivity screen = start("3.5.1");
        TalkApi.Session session = streaming(before);
        // With 3.5.1 the busy and failed devices are counted, one each.
        assertTrue(AppRun.waitFor(() -> "广播已开启".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1台", text(screen, R.id.tv_busy));
        assertEquals("1台", text(screen, R.id.tv_fail));

        // Back during a broadcast must close the session and finish the screen.
        screen.onBackPressed();
        assertTrue(AppRun.waitFor(() -> !session.open && screen.isFinishing()));
        assertEquals("广播已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void olderPlatformNamesBusyAndFailedAndBreaksOnStop() throws Exception {
        int before = TalkApi.sessions.size();
        BroadcastActivity screen = start("3.0.18");
        TalkApi.Session session = streaming(before);
        // The older platform names the busy and failed devices instead of counting them.
        assertTrue(AppRun.waitFor(() -> "东门".equals(text(screen, R.id.tv_busy))));
        assertEquals("仓库", text(screen, R.id.tv_fail));

        // Pressing start again ends the broadcast and restores the button's start label.
        screen.findViewById(R.id.tv_start).performClick();
        assertTrue(AppRun.waitFor(() -> !session.open));
        assertEquals("开始广播", text(screen, R.id.tv_start));
    }

    @Test
    public void olderPlatformBreaksOnBack() throws Exception {
        int before = TalkApi.sessions.size();
        BroadcastActivity screen = start("3.0.18");
        TalkApi.Session session = streaming(before);
        screen.onBackPressed();
        assertTrue(AppRun.waitFor(() -> !session.open && screen.isFinishing()));
    }

    @Test
    public void backAfterEndingClosesAtOnce() throws Exception {
        int before = TalkApi.sessions.size();
        BroadcastActivity screen = start("3.5.1");
        streaming(before);
        assertTrue(AppRun.waitFor(() -> "广播已开启".equals(ShadowToast.getTextOfLatestToast())));
        screen.findViewById(R.id.tv_start).performClick();
        assertTrue(AppRun.waitFor(() -> "广播已关闭".equals(ShadowToast.getTextOfLatestToast())));
        screen.onBackPressed();
        // After the broadcast has ended, back finishes at once, so no waitFor is needed.
        assertTrue(screen.isFinishing());
    }
}
