/*
 * Drives five account flows against the test platform through the LoginTest helpers. Each test
 * starts at the login screen, fills the flow's screens by view id, and submits with
 * commitAndFinish. It then calls loginWorks, which expects the device list to open, showing that
 * the platform now accepts the new credentials. The accounts forgetful, unbound, weakling, newbie
 * and overdue must exist in the platform's data with the passwords typed here.
 */
package com.welravia.global.video;

import android.view.View;
import android.widget.TextView;

import com.welravia.global.video.activity.BindPhoneActivity;
import com.welravia.global.video.activity.Change2PasswordActivity;
import com.welravia.global.video.activity.ChangePasswordActivity;
import com.welravia.global.video.activity.DeviceListActivity;
import com.welravia.global.video.activity.FirstChangePasswordActivity;
import com.welravia.global.video.activity.ForgetPwdActivity;
import com.welravia.global.video.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static com.welravia.global.video.LoginTest.click;
import static com.welravia.global.video.LoginTest.dialogWith;
import static com.welravia.global.video.LoginTest.login;
import static com.welravia.global.video.LoginTest.loginScreen;
import static com.welravia.global.video.LoginTest.open;
import static com.welravia.global.video.LoginTest.settle;
import static com.welravia.global.video.LoginTest.smsCode;
import static com.welravia.global.video.LoginTest.started;
import static com.welravia.global.video.LoginTest.toastIs;
import static com.welravia.global.video.LoginTest.type;
import static com.welravia.global.video.LoginTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account jobs J11-J15: each changes the platform's stored user, then logging in with the result works. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** Logs in with the new password (after the old answers' events have passed): the device list opens. */
    private static void loginWorks(LoginActivity a, String user, String password) throws Exception {
        // Settles first so answers to earlier requests cannot arrive after this login starts.
        settle();
        login(a, user, password);
        started(a, DeviceListActivity.class);
    }

    /**
     * waitFor runs the main looper for up to 10 s until the screen finishes itself. Only then is
     * the toast checked, so it is the one shown after the commit.
     */
    private static void commitAndFinish(android.app.Activity screen, String toast) throws Exception {
        click(screen, R.id.bt_commit);
        assertTrue(AppRun.waitFor(screen::isFinishing));
        toastIs(toast);
    }

    @Test
    public void j11ForgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity a = loginScreen();
        click(a, R.id.tv_forget_pwd);
        ForgetPwdActivity f = open(a, ForgetPwdActivity.class);
        type(f, R.id.phoneEt, "13800000015");
        click(f, R.id.codeBtn);
        // The code comes from smsCode, given the send button, once the click has requested it.
        type(f, R.id.codeEt, smsCode(f.findViewById(R.id.codeBtn)));
        type(f, R.id.et_password, "Gf2*Nm7^Xe4u");
        type(f, R.id.et_password2, "Gf2*Nm7^Xe4u");
        commitAndFinish(f, "修改成功");
        // Only the phone number was typed, so the platform must link it to the user "forgetful".
        loginWorks(a, "forgetful", "Gf2*Nm7^Xe4u");
    }

    @Test
    public void j12AccountWithoutPhoneBindsOneThenLogsIn() throws Exception {
        LoginActivity a = loginScreen();
        login(a, "unbound", "Bind@2026ab");
        BindPhoneActivity b = open(a, BindPhoneActivity.class);
        // The binding screen must arrive filled in with the account typed on the login screen.
        assertEquals("unbound", ((TextView) b.findViewById(R.id.accountEt)).getText().toString());
        type(b, R.id.phoneEt, "13800000014");
        click(b, R.id.codeBtn);
        type(b, R.id.codeEt, smsCode(b.findViewById(R.id.codeBtn)));
        type(b, R.id.pwdEt, "Bind@2026ab");
        commitAndFinish(b, "绑定成功,请重新登录");
        loginWorks(a, "unbound", "Bind@2026ab");
    }

    @Test
    public void j13WeakPasswordMustBeChangedWithThePictureCode() throws Exception {
        LoginActivity a = loginScreen();
        login(a, "weakling", "abc12345");
        // The dialog is found by its message, then its button is found by text and clicked.
        withText(dialogWith("当前为弱密码，请修改密码后再进行登录"), "修改密码").performClick();
        Change2PasswordActivity c = open(a, Change2PasswordActivity.class);
        // The picture code sits in the private field mCode, read by reflection. waitFor polls
        // until it is set before the code is typed.
        Field code = Change2PasswordActivity.class.getDeclaredField("mCode");
        code.setAccessible(true);
        assertTrue(AppRun.waitFor(() -> {
            try {
                return code.get(c) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        }));
        type(c, R.id.et_password_old, "abc12345");
        type(c, R.id.et_password_new, "Hs4%Bj6&Qc1w");
        type(c, R.id.et_password_sure, "Hs4%Bj6&Qc1w");
        type(c, R.id.edit_code, (String) code.get(c));
        commitAndFinish(c, "修改成功，请重新登录");
        // A successful change writes the new password back into the login form.
        assertEquals("the login form takes the new password", "Hs4%Bj6&Qc1w",
                ((TextView) a.findViewById(R.id.et_password)).getText().toString());
        loginWorks(a, "weakling", "Hs4%Bj6&Qc1w");
    }

    @Test
    public void j14FirstLoginSetsANewPassword() throws Exception {
        LoginActivity a = loginScreen();
        login(a, "newbie", "Start@2026ab");
        FirstChangePasswordActivity f = open(a, FirstChangePasswordActivity.class);
        // The first-login form hides the old-password row, so only the new password is typed.
        assertEquals(View.GONE, f.findViewById(R.id.ll_old).getVisibility());
        type(f, R.id.et_password_new, "Tq7#Lm9!Pz2x");
        type(f, R.id.et_password_sure, "Tq7#Lm9!Pz2x");
        commitAndFinish(f, "修改成功,请重新登录");
        loginWorks(a, "newbie", "Tq7#Lm9!Pz2x");
    }

    @Test
    public void j15ExpiredPasswordIsChangedAfterTheDaysNotice() throws Exception {
        LoginActivity a = loginScreen();
        login(a, "overdue", "Aged@2025cd");
        // Whole days since a fixed instant in ms, at 86400000 ms per day. Integer division
        // truncates, giving the same count as the expected dialog text.
        long days = (System.currentTimeMillis() - 1735689600000L) / 86400000L;
        withText(dialogWith(days + "天未修改密码，请先修改密码"), "修改密码").performClick();
        ChangePasswordActivity c = open(a, ChangePasswordActivity.class);
        type(c, R.id.et_password_old, "Aged@2025cd");
        type(c, R.id.et_password_new, "Rk5$Vn8@Wd3y");
        type(c, R.id.et_password_sure, "Rk5$Vn8@Wd3y");
        commitAndFinish(c, "修改完成");
        loginWorks(a, "overdue", "Rk5$Vn8@Wd3y");
    }
}
