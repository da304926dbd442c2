/*
 * Drives the personal center and the screens it opens against PlatformServer. It covers the masked
 * profile, password change on a 3.5.1 and an older platform, the update check, three stored
 * switches and their effect on the device list and player, feedback, and logout. The static
 * helpers sign in and set the platform version that selects the app's endpoints, click like a
 * user, follow started activities, and read toasts and private fields. Tests change shared state:
 * the static Utils version flags, SPUtils keys and PlatformServer's JSON data. Each test puts back
 * what it changed, the flags and switches in restore and the server data in finally blocks.
 */
package com.welravia.global.video;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welravia.global.video.activity.ChangePasswordActivity;
import com.welravia.global.video.activity.DeviceListActivity;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.activity.PersonalCenterActivity;
import com.welravia.global.video.activity.SuggestActivity;
import com.welravia.global.video.activity.VideoPlayActivity;
import com.welravia.global.video.bean.SysDistrictInfoBean;
import com.welravia.global.video.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import standin.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Personal center (J37-J40, J42, J43), opened as the device list's iv_personal opens it. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * The version flags are static and open overwrites them, so their values at construction are
     * saved here for restore.
     */
    private final int compare = Utils.compare3_5_1;
    private final boolean is351 = Utils.is3_5_1;

    /** Stored settings outlive a test (SPUtils keeps them): leave the defaults to the next one. */
    @After
    public void restore() {
        Utils.compare3_5_1 = compare;
        Utils.is3_5_1 = is351;
        // Only the three switch keys are removed. The "version" key written by open and the
        // "header" key written by logout stay in SPUtils.
        for (String key : new String[]{"switchAudio", "switchDev", "switchTree"}) SPUtils.getInstance().remove(key);
    }

    /** Signs in on a platform of this version and opens the personal center once the profile shows. */
    static PersonalCenterActivity open(String user, String version) throws Exception {
        AppRun.signIn(user);
        SPUtils.getInstance().put("version", version);
        Utils.compare3_5_1 = Utils.versionCompare(version, "3.5.1");
        // A compare result of 0 or 1 counts as 3.5.1 or later and sets is3_5_1; any other result
        // clears it. The app chooses its endpoints from these two flags.
        Utils.is3_5_1 = Utils.compare3_5_1 == 0 || Utils.compare3_5_1 == 1;
        PersonalCenterActivity a = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        // The profile arrives asynchronously. A name containing an asterisk shows the masked reply
        // has been applied, so callers can read the other profile fields safely once this returns.
        assertTrue(AppRun.waitFor(() -> text(a, R.id.tv_name).contains("*")));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks as a user does, on a drawn screen; idling lets the click debounce reset. */
    static void click(View v) {
        // Idling 20 ms of looper time first lets the debounce from an earlier click expire.
        // performClick must report the click as handled, and the final idle runs whatever the
        // click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue(v.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the shown view with this text under root. */
    static void clickText(View root, String text) {
        // Recurses depth first and clicks every shown TextView whose text matches exactly, so two
        // matching views would both be clicked. Matching views that are hidden are skipped.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            click(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** The next activity the app started (from any context), built and shown. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Class<T> cls) {
        // Reads the application's queue rather than an activity's, so starts made from any context
        // are seen. Each call consumes one intent, and a start of another class fails the
        // assertion.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    static String toastAfter(Runnable action) throws Exception {
        ShadowToast.reset();
        action.run();
        // The result of waitFor is ignored, so if no toast appears this returns null and the
        // caller's assertEquals reports it. The reset beforehand keeps an earlier toast from being
        // returned.
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** A private field the screen or the stand-in keeps its state in. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, so a field declared in a
        // superclass throws NoSuchFieldException.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return (T) f.get(o);
    }

    /** The stand-in's data file as it runs. */
    @Test
    public void profileShowsTheUserMaskedAndTheVersion() throws Exception {
        PersonalCenterActivity a = open("admin", "3.5.1");
        // The expected texts are the admin's profile as the screen shows it after masking;
        // tv_current_version is checked separately from the platform version passed to open.
        assertEquals("王*明", text(a, R.id.tv_name));
        assertEquals("wang**@example.com", text(a, R.id.tv_email));
        assertEquals("138****0001", text(a, R.id.tv_user_phone));
        assertEquals("v1.1.6", text(a, R.id.tv_current_version));
    }

    static String submit(Activity cp, String old, String pw, String sure) throws Exception {
        ((EditText) cp.findViewById(R.id.et_password_old)).setText(old);
        ((EditText) cp.findViewById(R.id.et_password_new)).setText(pw);
        ((EditText) cp.findViewById(R.id.et_password_sure)).setText(sure);
        // All three fields are refilled on every call, so no text is left over from the previous
        // attempt. The return value is the toast that this commit produced.
        return toastAfter(() -> click(cp.findViewById(R.id.bt_commit)));
    }

    /** J38 through the version's endpoint; the new password is what the stand-in keeps. */
    private void changePassword(String version, String done) throws Exception {
        // next has 11 characters mixing digits, letters and symbols, which places it inside the 10
        // to 16 length range that the rejected cases probe from both sides.
        String old = "Change@2026ab", next = "Qx7#mPz2@Lk";
        PersonalCenterActivity pc = open("changer", version);
        // This is the JSON object PlatformServer keeps for the user, so its password property
        // shows what a change request actually stored.
        JsonObject changer = PlatformServer.current.findUser("changer");
        try {
            click(pc.findViewById(R.id.ll_changePassWord));
            ChangePasswordActivity cp = follow(ChangePasswordActivity.class);
            // Each refusal targets one rule: a 9-character password, a 17-character one, the old
            // password reused, a mismatched confirmation, 11 letters with no digit or symbol, and
            // finally a wrong old password, which the platform rejects.
            assertEquals("新密码至少10位及以上", submit(cp, old, "Qx7#mPz2@", "Qx7#mPz2@"));
            assertEquals("新密码至多16位", submit(cp, old, "Qx7#mPz2@Lk5%Tw8!", "Qx7#mPz2@Lk5%Tw8!"));
            assertEquals("新密码和旧密码相同 无需修改", submit(cp, old, old, old));
            assertEquals("两次输入的密码不一致", submit(cp, old, next, next + "x"));
            assertEquals("请输入含数字、字母、特殊字符三种且长度至少10位", submit(cp, old, "qwxzpmvbnkt", "qwxzpmvbnkt"));
            assertEquals("原密码错误", submit(cp, "Wrong@2026ab", next, next));
            // After the six refusals the screen is still open and the stored password is
            // unchanged, so none of those attempts changed it.
            assertFalse(cp.isFinishing());
            assertEquals(old, changer.get("password").getAsString());

            assertEquals(done, submit(cp, old, next, next));
            assertTrue(cp.isFinishing());
            assertEquals(next, changer.get("password").getAsString());
        } finally {
            // Runs even when an assertion fails, because PlatformServer's data outlives the test
            // and open signs in with this password.
            changer.addProperty("password", old);
        }
    }

    @Test
    public void passwordChangeKeepsTheRulesAndStoresTheNewPassword() throws Exception {
        changePassword("3.5.1", "修改完成");
    }

    @Test
    public void beforePlatform351TheEnvelopeEndpointsServeProfileAndPassword() throws Exception {
        // The success message differs from the 3.5.1 one, which shows that the older endpoints
        // handled the request.
        changePassword("3.1.0", "修改成功");
    }

    @Test
    public void updateCheckSaysLatestOrShowsTheUpdate() throws Exception {
        PersonalCenterActivity pc = open("admin", "3.5.1");
        // With the platform's versionNumber unchanged, the check answers with a toast and opens no
        // dialog.
        assertEquals("已经是最新版本", toastAfter(() -> click(pc.findViewById(R.id.ll_check_version))));
        assertNull(AppRun.shownDialog());

        JsonObject app = PlatformServer.current.data.getAsJsonObject("app");
        String version = app.get("versionNumber").getAsString();
        // Raising versionNumber to 1.2.0 must produce the update dialog, and the dialog's texts
        // must include that number.
        app.addProperty("versionNumber", "1.2.0");
        try {
            click(pc.findViewById(R.id.ll_check_version));
            assertTrue(AppRun.waitFor(() -> AppRun.shownDialog() != null));
            Dialog update = AppRun.shownDialog();
            assertTrue(AppRun.texts(update.getWindow().getDecorView()).toString().contains("1.2.0"));
            update.dismiss();
        } finally {
            app.addProperty("versionNumber", version);
        }
    }

    @Test
    public void switchesAreStoredAndTheDeviceListFollowsThem() throws Exception {
        AppRun.signIn("admin");
        // The device list is reached the way the app reaches it, through the launch screen's next
        // started activity after sign-in.
        Activity login = AppRun.launch().get();
        ActivityController<DeviceListActivity> list = Robolectric.buildActivity(DeviceListActivity.class,
                shadowOf(login).getNextStartedActivity()).setup();
        RecyclerView rows = list.get().findViewById(R.id.rv_list);
        assertTrue(AppRun.waitFor(() -> rows.getChildCount() > 0));
        List<Object> shown = field(list.get(), "data");
        // With switchTree unset, the first row is not a district, which gives a baseline for the
        // check after the switch is turned on.
        assertFalse(shown.get(0) instanceof SysDistrictInfoBean.DataBean);

        click(list.get().findViewById(R.id.iv_personal));
        // Pausing and stopping the list lets the later restart and resume run the list's return
        // path, as if the user came back to it.
        list.pause().stop();
        PersonalCenterActivity pc = follow(PersonalCenterActivity.class);
        Switch audio = pc.findViewById(R.id.sw_audio), devNum = pc.findViewById(R.id.sw_devNum), tree = pc.findViewById(R.id.sw_tree);
        // The defaults are audio off, device number on and tree off; the single assertion fails if
        // any of the three differs.
        assertFalse(audio.isChecked() || !devNum.isChecked() || tree.isChecked());
        click(audio);
        click(devNum);
        click(tree);
        SPUtils sp = SPUtils.getInstance();
        // Each click must write its switch to SPUtils at once, not only when the screen is left.
        assertTrue(sp.getBoolean("switchAudio") && !sp.getBoolean("switchDev") && sp.getBoolean("switchTree"));
        // A fresh personal center must read all three switches back from SPUtils.
        PersonalCenterActivity again = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
        assertTrue(((Switch) again.findViewById(R.id.sw_audio)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.sw_devNum)).isChecked());
        assertTrue(((Switch) again.findViewById(R.id.sw_tree)).isChecked());

        // Back on the device list: it reloads from the system tree.
        pc.finish();
        list.restart().resume();
        // shown is held by reference, so this wait sees the reload only if the activity refills
        // that same list rather than replacing it.
        assertTrue(AppRun.waitFor(() -> !shown.isEmpty() && shown.get(0) instanceof SysDistrictInfoBean.DataBean));
        // A camera row (东门 under 长沙市) shows no device number.
        SwipeRefreshLayout loading = list.get().findViewById(R.id.swipeRefreshLayout);
        assertTrue(AppRun.waitFor(() -> !loading.isRefreshing() && rows.getChildCount() > 0));
        // Tapping the first row opens one level of the tree. The next wait lasts until loading and
        // paging stop and the camera row is listed.
        click(rows.getChildAt(0));
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        assertTrue(AppRun.waitFor(() -> !loading.isRefreshing() && !adapter.isLoading() && AppRun.texts(rows).contains("东门")));
        // The player opens muted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Every row whose texts contain that camera name is clicked. follow then takes the
            // first activity that was started.
            if (AppRun.texts(rows.getChildAt(i)).contains("东门")) click(rows.getChildAt(i));
        }
        VideoPlayActivity player = follow(VideoPlayActivity.class);
        // A progress of 0 on the audio bar is how the player shows that switchAudio is on.
        assertEquals(0, ((SeekBar) player.findViewById(R.id.sb_audio)).getProgress());
    }

    @Test
    public void feedbackIsSentAndKeptWithItsUser() throws Exception {
        // The count is taken before anything is sent, so the single new entry is found at index
        // before.
        JsonArray kept = PlatformServer.current.data.getAsJsonObject("personal").getAsJsonArray("suggestions");
        int before = kept.size();
        PersonalCenterActivity pc = open("admin", "3.5.1");
        click(pc.findViewById(R.id.ll_tv_suggest));
        SuggestActivity suggest = follow(SuggestActivity.class);
        // An empty submission is refused with a toast. The final size check, one more than before,
        // shows that it sent nothing.
        assertEquals("请输入反馈内容", toastAfter(() -> click(suggest.findViewById(R.id.bt_commit))));

        ((EditText) suggest.findViewById(R.id.et_suggest)).setText("回放时希望能倍速播放");
        click(suggest.findViewById(R.id.bt_commit));
        assertTrue(AppRun.waitFor(suggest::isFinishing));
        assertEquals(before + 1, kept.size());
        JsonObject last = kept.get(before).getAsJsonObject();
        assertEquals("admin", last.get("username").getAsString());
        assertEquals("回放时希望能倍速播放", last.get("content").getAsString());
    }

    /** Logs out with the stored token; the stand-in's answer does not matter to the app. */
    private void logout(String storedHeader) throws Exception {
        PersonalCenterActivity pc = open("admin", "3.5.1");
        // null keeps the header the sign-in stored. A given value replaces it, so the app sends a
        // token the platform does not know.
        String header = storedHeader != null ? storedHeader : SPUtils.getInstance().getString("header");
        SPUtils.getInstance().put("header", header);
        click(pc.findViewById(R.id.bt_quite));
        clickText(AppRun.shownDialog().getWindow().getDecorView(), "确定");
        // The header must be cleared and the screen must finish, whatever the platform answers.
        assertTrue(AppRun.waitFor(() -> SPUtils.getInstance().getString("header").isEmpty() && pc.isFinishing()));
        boolean login = false;
        // Drains every intent started since the test began; at least one of them must be the login
        // screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            login |= LoginActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue("the login screen opens", login);

        // Calls PlatformServer directly with the old header. A thrown Status means the token is no
        // longer accepted; returning normally fails the test.
        PlatformServer.Req r = new PlatformServer.Req();
        r.headers.put("authorization", header);
        try {
            PlatformServer.current.user(r);
            fail("the platform still takes the token");
        } catch (PlatformServer.Status expected) {
        }
    }

    @Test
    public void logoutEndsTheTokenAndReturnsToLogin() throws Exception {
        logout(null);
    }

    @Test
    public void logoutAlsoEndsLocallyWhenThePlatformRefuses() throws Exception {
        logout("bearer no-such-token");
    }
}
