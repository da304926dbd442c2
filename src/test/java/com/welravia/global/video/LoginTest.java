/*
 * Robolectric tests of the login screen and the first screen chosen at launch. They cover skipping
 * login after a recent sign-in, the update dialog, account login with field checks and a picture
 * code, phone login with an SMS code, remembered accounts, the privacy and agreement pages, and a
 * refused token. `loginScreen` prepares a consented launch and waits for the platform list, and
 * `login` fills the form. `started`, `open`, `dialogWith` and `withText` follow started activities
 * and find texts in views, while `tick` and `settle` move the paused main looper clock so posted
 * work runs.
 */
package com.welravia.global.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.ActivityCollector;
import com.welravia.global.video.activity.BrowserNormalActivity;
import com.welravia.global.video.activity.DeviceListActivity;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.bean.UserListBean;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.VerifyCode;
import com.welravia.global.video.view.XUpdate.MyUpdateDialog;
import com.welravia.z.cityselect.util.SPUtil;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.PlatformServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login jobs J3, J5, J7-J10 and J16; the helpers serve AccountTest too. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    // ---- helpers ----

    /** The login screen of a consented install once the platform list is in, privacy box ticked. */
    static LoginActivity loginScreen() throws Exception {
        AppRun.startPlatform();
        SPUtils.getInstance().put("1.1.6", true);
        // The platform answers interface version 3.5.1; these statics are read once per sandbox.
        Utils.compare3_5_1 = 0;
        Utils.is3_5_1 = true;
        LoginActivity a = (LoginActivity) AppRun.launch().get();
        // ipAddress becomes non-empty once the platform list has been answered, so the screen is
        // ready for logins.
        assertTrue(AppRun.waitFor(() -> !SPUtils.getInstance().getString("ipAddress").isEmpty()));
        settle();
        ((CheckBox) a.findViewById(R.id.cbselect)).setChecked(true);
        return a;
    }

    /** Lets the main looper's clock keep pace with real time while a test waits for a network answer. */
    static void tick() {
        // Twenty milliseconds per call, small enough for a test's polling loop to keep the clock
        // near real time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Lets half a second pass (the app posts "cancelRequest" 500 ms after each answer). */
    static void settle() {
        // 600 ms covers the 500 ms delay with room to spare.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Fills the account form, the picture code read off the VerifyCode as a user reads it, and taps login. */
    static void login(LoginActivity a, String user, String password) throws Exception {
        // VerifyCode keeps its current code in a private char array; reading it through reflection
        // supplies a matching code without reading the picture.
        Field code = VerifyCode.class.getDeclaredField("code");
        code.setAccessible(true);
        type(a, R.id.et_account, user);
        type(a, R.id.et_password, password);
        type(a, R.id.et_code, new String((char[]) code.get(a.findViewById(R.id.verify_code))));
        click(a, R.id.bt_login);
    }

    /** The activity a starts next (waiting for network answers), checked to be of cls. */
    static Intent started(Activity a, Class<?> cls) throws Exception {
        // A one-element array lets the polling lambda hand out the intent. getNextStartedActivity
        // removes the intent it returns, so a second call would not see it again.
        Intent[] next = new Intent[1];
        assertTrue("nothing started", AppRun.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null));
        // Comparing class names reports the activity that was started in place of the expected
        // one.
        assertEquals(cls.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    static <T extends Activity> T open(Activity a, Class<T> cls) throws Exception {
        return Robolectric.buildActivity(cls, started(a, cls)).setup().get();
    }

    static void toastIs(String text) throws Exception {
        // On failure the message shows the toast that was actually last shown.
        assertTrue(ShadowToast.getTextOfLatestToast(), AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for the SMS code request to start the countdown on the button; the code is in the SMS text shown. */
    static String smsCode(TextView button) throws Exception {
        Pattern sms = Pattern.compile("\\d{6}");
        // Two signs of success are required together: the button is disabled because the countdown
        // runs, and a toast with a six-digit code has appeared.
        assertTrue(AppRun.waitFor(() -> !button.isEnabled() && ShadowToast.getTextOfLatestToast() != null
                && sms.matcher(ShadowToast.getTextOfLatestToast()).find()));
        assertTrue(button.getText().toString(), button.getText().toString().endsWith("秒后重试"));
        // The latest toast is matched again to pull the code out, because the wait only tested
        // that one was there.
        Matcher m = sms.matcher(ShadowToast.getTextOfLatestToast());
        assertTrue(m.find());
        return m.group();
    }

    /** The shown view (in a dialog or screen) whose text is this, or null. */
    static View withText(View v, String text) {
        // A view that is not visible is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        // Depth-first over the children; the first exact text match is returned.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Waits (letting time pass) for a shown dialog with this text, and returns its root view. */
    static View dialogWith(String text) throws Exception {
        View[] root = new View[1];
        // Every poll advances the clock so delayed dialogs can appear. Unlike withText, a dialog
        // matches when any of its texts merely contains the given text, and the last matching
        // dialog still showing is kept.
        boolean shown = AppRun.waitFor(() -> {
            tick();
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View v = d.getWindow().getDecorView();
                if (d.isShowing() && AppRun.texts(v).stream().anyMatch(t -> t.contains(text))) root[0] = v;
            }
            return root[0] != null;
        });
        // The latest toast is added to the message because a failure is often reported as a toast
        // instead of a dialog.
        assertTrue(text + " / toast: " + ShadowToast.getTextOfLatestToast(), shown);
        return root[0];
    }

    // ---- jobs ----

    @Test
    public void j3RecentLoginOpensTheDeviceListAndAnHourOldOneTheLoginScreen() throws Exception {
        AppRun.signIn("admin");
        Activity a = AppRun.launch().get();
        Intent list = shadowOf(a).getNextStartedActivity();
        assertEquals(DeviceListActivity.class.getName(), list.getComponent().getClassName());
        // The signed-in user's info travels in "yonghmsg"; the admin account has user id 1.
        assertEquals(1, ((UserInfoBean.DataBean) list.getSerializableExtra("yonghmsg")).getUserId());
        assertTrue(a.isFinishing());

        // One hour and one second ago (3,601,000 ms), just past the hour, so the launch must stay
        // on the login screen and start nothing.
        SPUtils.getInstance().put("LAST_LOGIN_TIME", System.currentTimeMillis() - 3600_000L - 1000);
        Activity b = AppRun.launch().get();
        assertNull(shadowOf(b).getNextStartedActivity());
        assertFalse(b.isFinishing());
    }

    @Test
    public void j5NewerVersionShowsTheUpdateDialogForcedOneCannotBeSkippedSameVersionNothing() throws Exception {
        AppRun.startPlatform();
        SPUtils.getInstance().put("1.1.6", true);
        List<Integer> failures = new ArrayList<>();
        // Failure codes are collected so that "no new version" can be told apart from a dialog
        // that simply has not appeared yet.
        XUpdate.get().setOnUpdateFailureListener(e -> failures.add(e.getCode()));
        AppRun.launch();
        assertTrue(AppRun.waitFor(() -> failures.contains(UpdateError.CHECK_NO_NEW_VERSION)));
        assertNull(AppRun.shownDialog());

        // The platform's app entry is changed in place; the finally block puts back version 1.1.6
        // and updateMethod 0 for later tests.
        JsonObject app = PlatformServer.current.data.getAsJsonObject("app");
        try {
            app.addProperty("versionNumber", "1.2.0");
            AppRun.launch();
            assertTrue(AppRun.waitFor(() -> AppRun.shownDialog() instanceof MyUpdateDialog));
            Dialog optional = AppRun.shownDialog();
            View root = optional.getWindow().getDecorView();
            assertTrue(AppRun.texts(root).toString(), AppRun.texts(root).contains("发现新版本 1.2.0"));
            assertTrue(AppRun.texts(root).contains("1. 修复已知问题"));
            root.findViewById(R.id.iv_close).performClick();
            assertTrue("one dialog, closed", ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

            app.addProperty("updateMethod", "1");
            AppRun.launch();
            // A dialog other than the closed optional one is awaited, so the stale instance cannot
            // satisfy the wait.
            assertTrue(AppRun.waitFor(() -> AppRun.shownDialog() instanceof MyUpdateDialog && AppRun.shownDialog() != optional));
            Dialog forced = AppRun.shownDialog();
            assertTrue(AppRun.texts(forced.getWindow().getDecorView()).contains("检测到当前版本过低，请升级到最新版本。关闭该窗口将退出app"));
            assertFalse(shadowOf(forced).isCancelable());
            // The forced dialog must offer no button to skip the version.
            assertNull(withText(forced.getWindow().getDecorView(), "忽略此版本"));
        } finally {
            app.addProperty("versionNumber", "1.1.6");
            app.addProperty("updateMethod", "0");
        }
    }

    @Test
    public void j7AccountLoginChecksFieldsAndPasswordThenStoresTheSessionAndOpensTheDeviceList() throws Exception {
        LoginActivity a = loginScreen();
        // Each step fills one more field, and the toast names the first check that still fails;
        // the last step has every field but a wrong picture code.
        String[][] steps = {{"", "", "", "请输入账号"}, {"admin", "", "", "请输入密码"},
                {"admin", "Video@2026ab", "", "请输入验证码"}, {"admin", "Video@2026ab", "!!!!", "验证码不正确"}};
        for (String[] s : steps) {
            type(a, R.id.et_account, s[0]);
            type(a, R.id.et_password, s[1]);
            type(a, R.id.et_code, s[2]);
            click(a, R.id.bt_login);
            toastIs(s[3]);
        }

        VerifyCode picture = a.findViewById(R.id.verify_code);
        // The password with an extra "!" is wrong, so the platform refuses it.
        login(a, "admin", "Video@2026ab!");
        toastIs("用户名或密码错误");
        settle();
        assertFalse("a new picture code", picture.isEqualsIgnoreCase(((EditText) a.findViewById(R.id.et_code)).getText().toString()));
        // After a refused login the code field is emptied and a new picture code is drawn.
        assertEquals("", ((EditText) a.findViewById(R.id.et_code)).getText().toString());

        ((CheckBox) a.findViewById(R.id.checkbox_password)).setChecked(true);
        login(a, "admin", "Video@2026ab");
        Intent list = started(a, DeviceListActivity.class);
        assertEquals(1, ((UserInfoBean.DataBean) list.getSerializableExtra("yonghmsg")).getUserId());
        assertTrue(SPUtils.getInstance().getString("header").startsWith("bearer "));
        assertEquals("admin", SPUtils.getInstance().getString("yonghName"));
        assertTrue(SPUtils.getInstance().getBoolean("rememberpwd"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void j8PhoneLoginWithTheSmsCodeTheUnregisteredPhoneIsRefused() throws Exception {
        LoginActivity a = loginScreen();
        List<String> bus = new ArrayList<>();
        // The activity owns the observer. The phone refusal is checked on the "cancelRequest" bus
        // because that is where its text arrives.
        LiveEventBus.get("cancelRequest", String.class).observe(a, bus::add);
        click(a, R.id.ll_phone_login);
        TextView get = a.findViewById(R.id.image_checkCode);
        // A code typed without asking for one here: the refusal finds no countdown to stop.
        type(a, R.id.et_phone, "13900000099");
        type(a, R.id.et_check_code, "123456");
        click(a, R.id.bt_login);
        // tick runs inside the wait so the looper clock moves while the answer is awaited.
        assertTrue(AppRun.waitFor(() -> {
            tick();
            return bus.contains("该手机号未注册");
        }));
        bus.clear();

        click(a, R.id.image_checkCode);
        type(a, R.id.et_check_code, smsCode(get));
        assertFalse("the countdown runs", get.isEnabled());
        click(a, R.id.bt_login);
        assertTrue(AppRun.waitFor(() -> {
            tick();
            return bus.contains("该手机号未注册");
        }));
        // A refusal after a code was requested must stop the countdown and enable the button
        // again.
        assertTrue("the countdown is stopped", get.isEnabled());

        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.image_checkCode);
        String code = smsCode(get);
        settle();
        // Changes only the first digit, so the code always differs: "482913" becomes "582913", and
        // "912345" wraps to "012345".
        type(a, R.id.et_check_code, code.charAt(0) == '9' ? "0" + code.substring(1) : (char) (code.charAt(0) + 1) + code.substring(1));
        click(a, R.id.bt_login);
        assertTrue(AppRun.waitFor(() -> {
            tick();
            return "服务器无响应！".equals(ShadowToast.getTextOfLatestToast());
        }));
        // The right code, typed after the wrong one, signs in as admin.
        type(a, R.id.et_check_code, code);
        click(a, R.id.bt_login);
        started(a, DeviceListActivity.class);
        assertEquals("admin", SPUtils.getInstance().getString("yonghName"));
    }

    @Test
    public void j9RememberedAccountsFillAccountAndPasswordAndThePasswordCanBeShown() throws Exception {
        // Admin signs in first and viewer last, both remembered, so viewer is the account
        // prefilled at the end.
        for (String[] user : new String[][]{{"admin", "Video@2026ab"}, {"viewer", "View@2026ab"}}) {
            LoginActivity a = loginScreen();
            ((CheckBox) a.findViewById(R.id.checkbox_password)).setChecked(true);
            login(a, user[0], user[1]);
            started(a, DeviceListActivity.class);
            // Clearing the header keeps the next launch from signing in automatically, so
            // loginScreen gets the login screen.
            SPUtils.getInstance().put("header", ""); // logged out
        }
        LoginActivity a = loginScreen();
        EditText account = a.findViewById(R.id.et_account), password = a.findViewById(R.id.et_password);
        assertEquals("viewer", account.getText().toString());
        assertEquals("View@2026ab", password.getText().toString());

        click(a, R.id.iv_other);
        ListView list = AppRun.shownDialog().findViewById(R.id.pop_account_list);
        assertEquals("each remembered account once", 2, list.getAdapter().getCount());
        int admin = 0;
        while (!"admin".equals(list.getAdapter().getItem(admin))) admin++;
        // The click goes by position only; no row view is needed.
        list.performItemClick(null, admin, admin);
        assertEquals("admin", account.getText().toString());
        assertEquals("Video@2026ab", password.getText().toString());

        click(a, R.id.cb_show_pw);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        click(a, R.id.cb_show_pw);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Not remembered: the password is not kept.
        ((CheckBox) a.findViewById(R.id.checkbox_password)).setChecked(false);
        login(a, "admin", "Video@2026ab");
        started(a, DeviceListActivity.class);
        // With remember unticked the stored entry for admin must keep no encrypted password.
        assertNull(SPUtil.getHashMapData(a, "remenberUserList", UserListBean.class).get("admin").getmPassWordEncrypt());
    }

    @Test
    public void j10PrivacyAndUserAgreementOpenTheirAssetPages() throws Exception {
        LoginActivity a = loginScreen();
        String[][] links = {{"隐私政策", "web/ffcsvideox.html"}, {"用户协议", "web/ffcsvideoUser.html"}};
        for (String[] link : links) {
            // The label in each pair chooses which view is clicked.
            click(a, link[0].equals("隐私政策") ? R.id.tv_privacy : R.id.tv_user);
            BrowserNormalActivity page = open(a, BrowserNormalActivity.class);
            assertNotNull(withText(page.findViewById(R.id.title_bar), link[0]));
            WebView web = page.findViewById(R.id.web_view);
            assertEquals("file:///android_asset/" + link[1], shadowOf(web).getLastLoadedUrl());
            // The asset must exist and be non-empty, not just be named in the loaded URL.
            assertTrue(a.getAssets().open(link[1]).available() > 0);
        }
    }

    @Test
    public void j16ARefusedTokenClearsTheSessionAndReturnsToLogin() throws Exception {
        ActivityCollector.finishAll(); // a fresh process: no screens left from earlier tests
        AppRun.signIn("admin");
        // A token the platform does not know, so the device list's first request is refused.
        SPUtils.getInstance().put("header", "bearer no-such-token");
        ActivityController<? extends Activity> start = AppRun.launch();
        Intent list = shadowOf(start.get()).getNextStartedActivity();
        // The launch screen is destroyed so it does not interfere with the device list built from
        // the intent it started.
        start.destroy();
        Robolectric.buildActivity(DeviceListActivity.class, list).setup();

        Intent[] next = new Intent[1];
        // The next start is read from the application, which sees it whichever screen issues it.
        assertTrue(AppRun.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        // A refused token must leave the stored header empty.
        assertEquals("", SPUtils.getInstance().getString("header"));
    }
}
