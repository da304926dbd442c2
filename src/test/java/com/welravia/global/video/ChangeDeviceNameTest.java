/*
 * Robolectric tests of the device rename screen. It is started for a result from the device name
 * on the video screen, sends the new name to the platform, and returns the result to the video
 * screen. Assertions read the stored name from PlatformServer.current and the endpoint used from
 * VideoApi.renamedBy. Each test restores the device name, and the second also restores the
 * interface version, in a finally block so the shared data stays as other tests expect it.
 */
package com.welravia.global.video;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.welravia.global.video.activity.ChangeDeviceNameActivity;
import com.welravia.global.video.activity.VideoPlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.PlatformServer;
import standin.VideoApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChangeDeviceNameTest {

    @Before
    public void signIn() throws Exception {
        VideoPlayTest.prepare();
    }

    // J29: from the device name on the video screen; the new name comes back to its title and to the list.
    @Test
    public void renamingShowsTheNewNameOnTheVideoScreen() throws Exception {
        VideoPlayActivity video = VideoPlayTest.open(0, "1001");
        video.findViewById(R.id.ll_device_name).performClick();
        // The captured IntentForResult keeps the exact intent the video screen used; the same
        // intent is handed back with the result later.
        ShadowActivity.IntentForResult started = shadowOf(video).getNextStartedActivityForResult();
        // Built from the captured intent so the rename screen sees the extras the video screen
        // passed; setup runs it through create, start and resume.
        ChangeDeviceNameActivity rename = Robolectric.buildActivity(ChangeDeviceNameActivity.class, started.intent).setup().get();
        EditText name = rename.findViewById(R.id.et_name);
        assertEquals("北门入口", name.getText().toString());
        try {
            // Spaces around the name test trimming: the platform must receive the name without
            // them.
            name.setText(" 北门入口东侧 ");
            rename.findViewById(R.id.bt_commit).performClick();
            assertTrue(AppRun.waitFor(rename::isFinishing));
            assertEquals("北门入口东侧", PlatformServer.current.findDevice("1001").get("deviceName").getAsString());
            // renamedBy maps a device id to the endpoint that renamed it; at the default version
            // 3.5.1 this is updateDeviceName.
            assertEquals("updateDeviceName", VideoApi.renamedBy.get("1001"));
            assertEquals(Activity.RESULT_OK, shadowOf(rename).getResultCode());

            // Robolectric does not deliver results between activities on its own, so the rename
            // screen's code and data are fed into the video screen's result handling here.
            shadowOf(video).receiveResult(started.intent, shadowOf(rename).getResultCode(), shadowOf(rename).getResultIntent());
            assertEquals("北门入口东侧", ((TextView) video.findViewById(R.id.tv_device_name)).getText().toString());
            assertTrue(AppRun.texts(video.findViewById(R.id.title_bar)).contains("北门入口东侧"));
            assertEquals("the device list reloads on this", Activity.RESULT_OK, shadowOf(video).getResultCode());
        } finally {
            PlatformServer.current.findDevice("1001").addProperty("deviceName", "北门入口");
        }
    }

    // J29 rules: empty, unchanged or out of 3-40 characters never reach the platform; up to 3.0.13 updateDeviceInfo renames.
    @Test
    public void nameRulesAndTheOlderEndpoint() throws Exception {
        VideoPlayActivity video = VideoPlayTest.open(0, "1004");
        video.findViewById(R.id.ll_device_name).performClick();
        ChangeDeviceNameActivity rename = Robolectric.buildActivity(ChangeDeviceNameActivity.class,
                shadowOf(video).getNextStartedActivityForResult().intent).setup().get();
        EditText name = rename.findViewById(R.id.et_name);
        String length = "设备名称长度范围应在3~40之间";
        // Four refused inputs: spaces only (empty once trimmed), the current name of 1004, two
        // characters (below 3), and 41 characters built by filling a 41-char array and replacing
        // each NUL (above 40).
        String[][] refused = {{"  ", "设备名称不能为空"}, {"仓库", "设备名称未改变 无需提交"}, {"库房", length},
                {new String(new char[41]).replace('\0', '库'), length}};
        // Cleared first, so the later check proves that none of the refused inputs reached the
        // platform.
        VideoApi.renamedBy.remove("1004");
        for (String[] r : refused) {
            // Without the reset, a toast left from an earlier input with the same text would
            // satisfy the wait at once.
            ShadowToast.reset();
            name.setText(r[0]);
            rename.findViewById(R.id.bt_commit).performClick();
            assertTrue(r[0], AppRun.waitFor(() -> r[1].equals(ShadowToast.getTextOfLatestToast())));
        }
        assertFalse(rename.isFinishing());
        assertFalse(VideoApi.renamedBy.containsKey("1004"));

        VideoPlayTest.setVersion("3.0.13");
        try {
            // Three characters that differ from the stored name pass every rule, so this commit
            // reaches the platform.
            name.setText("仓库东");
            rename.findViewById(R.id.bt_commit).performClick();
            assertTrue(AppRun.waitFor(rename::isFinishing));
            assertEquals("updateDeviceInfo", VideoApi.renamedBy.get("1004"));
            assertEquals("仓库东", PlatformServer.current.findDevice("1004").get("deviceName").getAsString());
        } finally {
            // Put back even when an assertion fails, because the version and the device's name are
            // read by other tests.
            VideoPlayTest.setVersion("3.5.1");
            PlatformServer.current.findDevice("1004").addProperty("deviceName", "仓库");
        }
    }
}
