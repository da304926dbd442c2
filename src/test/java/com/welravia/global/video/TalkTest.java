/*
 * Exercises two-way talk from the video screen against the local platform and checks the audio
 * wire format. Tests sign in with a set version, open the video screen for a device as the list
 * would, and tap talk until a new talk session is recorded. They then watch that session's packet
 * and target counts. A tone source replaces the microphone for each test, and the version flags in
 * Utils, which signIn changes, are saved in fields and restored afterwards. Two tests check the
 * A-law encoder and the length-prefixed RTP framing directly.
 */
package com.welravia.global.video;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.welravia.global.video.activity.VideoPlayActivity;
import com.welravia.global.video.audio.AudioClient;
import com.welravia.global.video.audio.config.FFcsAudioConfig;
import com.welravia.global.video.audio.listenr.FFcsAudioStatusListenr;
import com.welravia.global.video.audio.utils.G711Code;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import standin.PlatformServer;
import standin.TalkApi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30 two-way talk on the video screen, and the audio it sends (also used by BroadcastTest). */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {
    /**
     * These are initialised when JUnit creates the test instance, before the test body runs, so
     * they hold the values that restore puts back.
     */
    private int compare = Utils.compare3_5_1;
    private boolean is351 = Utils.is3_5_1;
    /** The video screen videoScreen opened last. */
    private ActivityController<VideoPlayActivity> opened;

    /** The microphone: a tone of 8 samples a period, a read every 10 ms. */
    @Before
    public void microphone() {
        // Every read sleeps 10 ms to pace capture and fills the buffer with tone starting at index
        // 0. Each read therefore carries the same samples, whatever came before.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audio, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return 0;
                }
                for (int i = 0; i < size; i++) audio[offset + i] = tone(i);
                return size;
            }
        });
    }

    @After
    public void restore() {
        ShadowAudioRecord.clearSource();
        Utils.compare3_5_1 = compare;
        Utils.is3_5_1 = is351;
    }

    /**
     * A sine with a period of 8 samples and a peak of 8000. For example, i = 1 gives 8000 *
     * 0.7071, cast to 5656, and i = 2 gives 8000.
     */
    static short tone(int i) {
        return (short) (8000 * Math.sin(Math.PI * i / 4));
    }

    /** Signs in and sets the platform version as a login would (the version fields are set once per sandbox). */
    static UserInfoBean.DataBean signIn(String version) throws Exception {
        UserInfoBean.DataBean user = AppRun.signIn("admin");
        SPUtils.getInstance().put("version", version);
        // This mirrors what a login does: is3_5_1 is true when the comparison result is 0 or 1.
        Utils.compare3_5_1 = Utils.versionCompare(version, "3.5.1");
        Utils.is3_5_1 = Utils.compare3_5_1 == 0 || Utils.compare3_5_1 == 1;
        return user;
    }

    static IpcInfoMoreBean.DataBean.RecordsBean device(String id) {
        // Reads the device record the platform server holds for this id and maps it onto the bean
        // the video screen takes.
        return new Gson().fromJson(PlatformServer.current.findDevice(id), IpcInfoMoreBean.DataBean.RecordsBean.class);
    }

    /** The video screen of a device, opened as the device list opens it. */
    private VideoPlayActivity videoScreen(String deviceId) throws Exception {
        UserInfoBean.DataBean user = signIn("3.5.1");
        IpcInfoMoreBean.DataBean.RecordsBean device = device(deviceId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("device", device);
        intent.putExtra("yonghmsg", (Serializable) user);
        intent.putExtra("click_position", 0);
        intent.putExtra("device_list", new ArrayList<Object>(Collections.singletonList(device)));
        opened = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
        return opened.get();
    }

    /** Taps talk until the terminal info is in and the call is applied for; the new session. */
    private TalkApi.Session call(VideoPlayActivity screen) throws Exception {
        int before = TalkApi.sessions.size();
        View speech = screen.findViewById(R.id.ll_speech);
        // The talk view may be disabled for a while, so each poll taps it only while it is
        // enabled. Polling stops once a session beyond the earlier count exists, and the new
        // session is then taken at index before.
        assertTrue(AppRun.waitFor(() -> {
            if (speech.isEnabled()) speech.performClick();
            return TalkApi.sessions.size() > before;
        }));
        return TalkApi.sessions.get(before);
    }

    @Test
    public void talkStreamsTheMicrophoneToTheDeviceUntilHangUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VideoPlayActivity screen = videoScreen("1001");
        TalkApi.Session session = call(screen);
        // At least three packets must arrive before the success toast counts, which shows audio is
        // flowing and not just that the call was set up.
        assertTrue(AppRun.waitFor(() -> session.packets >= 3 && "呼叫成功 开始通话".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Collections.singletonList("43010200001310000001"), session.targets);

        screen.findViewById(R.id.floatActionButton).performClick();
        assertTrue(AppRun.waitFor(() -> !session.open && "通话结束".equals(ShadowToast.getTextOfLatestToast())));
        // Each packet carries 640 A-law bytes, one per captured sample, so after hang-up the byte
        // total must equal 640 times the packet count.
        assertTrue(AppRun.waitFor(() -> session.bytes == session.packets * 640));
        assertTrue(screen.findViewById(R.id.ll_speech).isEnabled());
    }

    @Test
    public void withoutTheMicrophonePermissionNothingIsSent() throws Exception {
        VideoPlayActivity screen = videoScreen("1001");
        TalkApi.Session session = call(screen);
        assertTrue(AppRun.waitFor(() -> shadowOf(screen).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // The permission request is answered by hand with a denial, using the request code the
        // screen itself sent.
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(AppRun.waitFor(() -> AppRun.shownDialog() != null
                && AppRun.texts(AppRun.shownDialog().getWindow().getDecorView()).toString().contains("没有录音权限将无法正常使用对讲功能")));
        Thread.sleep(200);
        assertEquals(0, session.packets);
        assertTrue(session.targets.isEmpty());
        assertTrue("talk can be tried again", screen.findViewById(R.id.ll_speech).isEnabled());
    }

    /** 东门 is busy, so the call holds no target (talk.deviceStates). */
    @Test
    public void leavingDuringACallStopsTheMicrophone() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        TalkApi.Session session = call(videoScreen("1006"));
        assertTrue(AppRun.waitFor(() -> session.packets >= 3 && "呼叫成功 开始通话".equals(ShadowToast.getTextOfLatestToast())));
        // Pausing, stopping and destroying the screen is what leaving it does. After 100 ms for
        // packets already in flight, the count must not grow over the next 300 ms.
        opened.pause().stop().destroy();
        Thread.sleep(100);
        int sent = session.packets;
        Thread.sleep(300);
        assertEquals(sent, session.packets);
    }

    @Test
    public void g711ALawGivesTheStandardCodes() {
        short[] pcm = {0, -1, 1000, -1000, 32767, -32768};
        byte[] out = new byte[pcm.length];
        G711Code.G711aEncoder(pcm, out, pcm.length);
        // The expected bytes are the standard G.711 A-law codes for these samples, which include
        // zero, both full-scale extremes and a value just below zero.
        assertArrayEquals(new byte[]{(byte) 0xD5, 0x55, (byte) 0xFA, 0x7A, (byte) 0xAA, 0x2A}, out);
    }

    /** Each 640-sample read goes out as a 2-byte length, an RTP header (PCMA, marker first) and its A-law. */
    @Test
    public void audioIsPackedAsLengthPrefixedRtp() throws Exception {
        short[] pcm = new short[640];
        for (int i = 0; i < pcm.length; i++) pcm[i] = tone(i);
        byte[] alaw = new byte[640];
        G711Code.G711aEncoder(pcm, alaw, 640);
        AudioClient client = new AudioClient();
        // Port 0 lets the system pick a free loopback port, with a backlog of one, and the client
        // is pointed at it as a TCP sink.
        try (ServerSocket sink = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            client.init(new FFcsAudioConfig(sink.getInetAddress().getHostAddress(), sink.getLocalPort(), "305419896", 2, "TCP", 7), new FFcsAudioStatusListenr() {
                @Override public void onStart() { }
                @Override public void onError(String errorText) { }
                @Override public void onFinish() { }
                @Override public void onFileFinish() { }
            });
            client.start();
            Socket s = sink.accept();
            // The read timeout makes the test fail rather than hang if the client sends nothing.
            s.setSoTimeout(5000);
            DataInputStream in = new DataInputStream(s.getInputStream());
            for (int seq = 0; seq < 2; seq++) {
                byte[] p = new byte[in.readUnsignedShort()];
                in.readFully(p);
                ByteBuffer b = ByteBuffer.wrap(p);
                assertEquals(12 + 640, p.length);
                // 0x80 is RTP version 2 with no padding, extension or CSRCs. The next byte is
                // payload type 8 (PCMA), with the marker bit 0x80 set only on the first packet.
                assertEquals(0x80, b.get() & 0xFF);
                assertEquals(seq == 0 ? 0x88 : 0x08, b.get() & 0xFF);
                assertEquals(seq, b.getShort());
                // The timestamp advances by the 640 samples in each packet, and the SSRC equals
                // the number given to the config as text.
                assertEquals(seq * 640, b.getInt());
                assertEquals(305419896, b.getInt());
                assertArrayEquals(alaw, Arrays.copyOfRange(p, 12, p.length));
            }
        } finally {
            client.stop();
        }
    }
}
