/*
 * Checks under Robolectric the rules the account flows depend on: password encryption, password
 * strength messages, version comparison, error texts, and how HTTP refusals turn into login screen
 * actions. Two tests start a local HttpServer on a free port (port 0). One passes that server's
 * base URL straight to HttpClientUtils.getHttpUrl, and the other stores it as the "ipAddress"
 * preference. Each server is stopped in a finally block. The LoginTest helpers (loginScreen, type,
 * click, settle, toastIs, started) open and drive the screens.
 */
package com.welravia.global.video;

import android.content.Intent;

import com.blankj.utilcode.util.SPUtils;
import com.sun.net.httpserver.HttpServer;
import com.welravia.global.video.activity.BindPhoneActivity;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.log.EasyLogManager;
import com.welravia.global.video.utils.AESUtil;
import com.welravia.global.video.utils.AESUtilForLogin;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.PasswordUtil;
import com.welravia.global.video.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.welravia.global.video.LoginTest.click;
import static com.welravia.global.video.LoginTest.loginScreen;
import static com.welravia.global.video.LoginTest.settle;
import static com.welravia.global.video.LoginTest.started;
import static com.welravia.global.video.LoginTest.toastIs;
import static com.welravia.global.video.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the login and account jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    /**
     * ECB uses no IV, so the same text and key always give the same output and can be compared to
     * a fixed string. Decryption goes through AESUtil rather than AESUtilForLogin, so the two
     * classes must agree on mode, padding and encoding.
     */
    @Test
    public void passwordsAreEncryptedAsThePlatformDecryptsThem() throws Exception {
        // AES/ECB/PKCS5Padding under the key's bytes, Base64 (the vector is from openssl).
        assertEquals("UVaNdrgO6kZPjz69iM6wOa==", AESUtilForLogin.encryptAes("Video@2026ab", "YOUR_AES_KEY_16B"));
        assertEquals("Video@2026ab", AESUtil.decryptAes("UVaNdrgO6kZPjz69iM6wOa==", "YOUR_AES_KEY_16B"));
    }

    @Test
    public void passwordStrengthNamesTheFirstBrokenRule() {
        // Each row holds a password and the message expected for username "newbie", where null
        // means the password is accepted. The two space rows differ only by an ASCII space versus
        // a full-width space. "Newbie@2026x" contains the username with a different capital
        // letter, so that check is expected to ignore case.
        String[][] cases = {
                {"Tq7#Lm9!Pz2x", null},
                {"Tq7 Lm9!Pz2x", "不要输入空格"},
                {"Tq7　Lm9!Pz2x", "不要输入空格"},
                {"abcdefgh12", "请输入含数字、字母、特殊字符三种且长度至少10位"},
                {"Newbie@2026x", "不能包含有用户名或者姓名的相关字符串"},
                {"Qaaaaa@26x", "不能有相同字符串连续4个以上"},
                {"Xy@12345zQ", "不能有连续数字字符串4个以上"},
                {"Wbcdef@2Q9", "不能有顺序排列字母4个以上"},
                {"Ab@135792x", "不能连续数字4个以上"},
                {"Abxzqwmk@2", "不能连续字母7个以上"},
                {"Zx!asdf9Kp", "密码应避免使用键盘排序"}};
        for (String[] c : cases) {
            // The password itself is the assertion message, so a failure names the row that broke.
            assertEquals(c[0], c[1], PasswordUtil.checkStrongPassword(c[0], "newbie"));
        }
    }

    @Test
    public void versionsCompareNumberByNumber() {
        // The third column is the expected result: 0 for equal, 1 when the first is newer, 2 when
        // it is older, and -1 for input that does not parse ("v1.2", ""). "3.10" beats "3.5.1"
        // because 10 > 5 as numbers. "3.5.0" equals "3.5", so a missing part counts as zero.
        String[][] cases = {{"1.1.6", "1.1.6", "0"}, {"1.2.0", "1.1.6", "1"}, {"1.1.5", "1.1.6", "2"}, {"3.10", "3.5.1", "1"},
                {"3.5.0", "3.5", "0"}, {"3.5", "3.5.1", "2"}, {"v1.2", "1.1", "-1"}, {"", "3.5.1", "-1"}};
        for (String[] c : cases) {
            assertEquals(c[0] + " vs " + c[1], Integer.valueOf(c[2]), Utils.versionCompare(c[0], c[1]));
        }
    }

    @Test
    public void errorTextsPreferThePlatformsMessageFrom351() {
        // Under 3.0.18, codes 401 and 2 map to fixed texts and the platform's "weak" is ignored.
        // From 3.5.1 the platform's message wins. Code 7 has no fixed text, so its message shows
        // even under 3.0.18, and with neither message nor version the fallback names the code.
        assertEquals("登录已过期，请重新登录", ErrorCodeUtil.ErrorCode(401, null, "3.0.18"));
        assertEquals("密码强度不足，请修改密码", ErrorCodeUtil.ErrorCode(2, "weak", "3.0.18"));
        assertEquals("密码太弱", ErrorCodeUtil.ErrorCode(2, "密码太弱", "3.5.1"));
        assertEquals("账号已停用", ErrorCodeUtil.ErrorCode(7, "账号已停用", "3.0.18"));
        assertEquals("操作失败，错误码：7", ErrorCodeUtil.ErrorCode(7, null, null));
    }

    /**
     * The query tells the server which status, code and msg to answer with. Both subscribers are
     * empty because the test checks the interceptor's effect on the screen, not the call's
     * outcome, and settle() lets that effect happen before the assertion.
     */
    private static void refuse(String url, String status, String code, String msg) {
        Map<String, String> q = new HashMap<>();
        q.put("status", status);
        q.put("code", code);
        q.put("msg", msg);
        HttpClientUtils.getHttpUrl(url).getMobileCode3_5_1(q).subscribe(ok -> { }, e -> { });
        settle();
    }

    @Test
    public void refusals426And428ReachTheLoginScreenAsTheInterceptorTurnsThem() throws Exception {
        // A platform answering each request with the status and body its query names.
        HttpServer platform = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        platform.createContext("/", ex -> {
            Map<String, String> q = new HashMap<>();
            // Query pairs are split on '=' with no URL decoding, so the values sent here are plain
            // words and digits.
            for (String kv : ex.getRequestURI().getQuery().split("&")) q.put(kv.split("=")[0], kv.split("=")[1]);
            byte[] body = ("{\"code\":\"" + q.get("code") + "\",\"msg\":\"" + q.get("msg") + "\"}").getBytes(StandardCharsets.UTF_8);
            // The length passed is the count of UTF-8 bytes, which is what write sends.
            ex.sendResponseHeaders(Integer.parseInt(q.get("status")), body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        platform.start();
        try {
            LoginActivity a = loginScreen();
            // The account is typed first because the 426 handling takes the username from this
            // field.
            type(a, R.id.et_account, "unbound");
            String url = "http://127.0.0.1:" + platform.getAddress().getPort() + "/";
            refuse(url, "428", "1", "busy");
            toastIs("busy"); // 428: its message is shown
            refuse(url, "426", "3", "nophone");
            // 426 with code 3: no phone bound, so the login screen opens the binding for the typed account
            assertEquals("unbound", started(a, BindPhoneActivity.class).getStringExtra("username"));
        } finally {
            // stop(0) in finally frees the port even when an assertion above fails.
            platform.stop(0);
        }
    }

    @Test
    public void aGatewaysErrorPageIsShownAsTheHttpError() throws Exception {
        // Answers every path with 502 and an HTML page instead of JSON.
        HttpServer gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", ex -> {
            byte[] page = "<html><body>Bad Gateway</body></html>".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(502, page.length);
            ex.getResponseBody().write(page);
            ex.close();
        });
        gateway.start();
        List<String> logged = new CopyOnWriteArrayList<>();
        try {
            LoginActivity a = loginScreen();
            // Every logged message is collected so the second request's log lines can be
            // inspected.
            EasyLogManager.getInstance().addPrinter((config, level, tag, message) -> logged.add(message));
            // With this preference set, the phone-code request that the clicks below trigger goes
            // to the 502 server.
            SPUtils.getInstance().put("ipAddress", "http://127.0.0.1:" + gateway.getAddress().getPort() + "/");
            click(a, R.id.ll_phone_login);
            type(a, R.id.et_phone, "13800000001");
            click(a, R.id.image_checkCode);
            // The toast shows the HTTP status line, not the HTML body.
            toastIs("HTTP 502 Bad Gateway");
            // The request log holds each request's own lines, not those of every one before it.
            type(a, R.id.et_phone, "13800000016");
            click(a, R.id.image_checkCode);
            assertTrue(AppRun.waitFor(() -> logged.stream().anyMatch(m -> m.contains("13800000016"))));
            // No single message may hold both numbers, so log text from the first request must not
            // carry into the second.
            assertFalse(logged.stream().anyMatch(m -> m.contains("13800000016") && m.contains("13800000001")));
        } finally {
            gateway.stop(0);
        }
    }

    @Test
    public void goChangePasswordOpensTheLoginScreen() {
        // Called with no screen open; Robolectric's application shadow records the next started
        // activity, and that must be the login screen.
        HttpClientUtils.goChangePassword();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
