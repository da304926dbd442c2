/*
 * Checks the first launch against a running platform. The privacy popup appears, ignores taps
 * outside its buttons and holds back every platform request until it is agreed. After agreement,
 * the stored address and version are set and the login screen shows; a second launch shows no
 * popup.
 */
package com.welravia.global.video;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * The platform is started once for the whole class, before any launch.
     */
    @BeforeClass
    public static void platform() throws Exception {
        AppRun.startPlatform();
    }

    @Test
    public void firstStartAsksConsentOnceThenShowsLoginWithThePlatformStored() throws Exception {
        Activity login = AppRun.launch().get();
        Dialog tips = AppRun.shownDialog();
        assertNotNull("the privacy popup shows on the first start", tips);
        ((ViewGroup) tips.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertTrue("touching outside does not close it", tips.isShowing());
        // The pause and the empty wait let queued work run, so an early request would already have
        // stored an address before the check.
        Thread.sleep(500);
        AppRun.waitFor(() -> true);
        assertEquals("nothing is requested before consent", "", SPUtils.getInstance().getString("ipAddress"));

        tips.findViewById(R.id.pop_tips_agree).performClick();
        assertTrue(AppRun.waitFor(() -> !tips.isShowing()
                && "http://127.0.0.1:18080/".equals(SPUtils.getInstance().getString("ipAddress"))));
        assertEquals("3.5.1", SPUtils.getInstance().getString("version"));
        List<String> texts = AppRun.texts(login.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("账号登录") && texts.contains("手机登录"));

        // Consent is remembered across launches, so relaunching must not show the popup again.
        AppRun.launch();
        assertNull("a later start asks no more", AppRun.shownDialog());
    }
}
