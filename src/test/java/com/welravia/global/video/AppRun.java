package com.welravia.global.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.z.cityselect.util.SPUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.PlatformServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as the tests and the start command see it: the platform stand-in, the launcher, the screen. */
public class AppRun {

    /**
     * Starts the platform stand-in once for this JVM. All tests share one Robolectric sandbox (give no
     * test its own @Config), so PlatformServer.current is the running server.
     */
    public static void startPlatform() throws Exception {
        try {
            PlatformServer.start();
        } catch (BindException alreadyRunning) {
            // started by an earlier test class in this JVM
        }
    }

    /**
     * Stores what a finished login stores (consent, platform, token, user, login time), as the user of
     * the data file, so the next launch logs in by itself (J3) and opens the device list.
     * Tests that drive the login screen itself don't use this.
     */
    public static UserInfoBean.DataBean signIn(String username) throws Exception {
        startPlatform();
        JsonObject user = PlatformServer.current.findUser(username).deepCopy();
        user.remove("password");
        UserInfoBean.DataBean data = new Gson().fromJson(user, UserInfoBean.DataBean.class);
        SPUtils sp = SPUtils.getInstance();
        sp.put("1.1.6", true);
        sp.put("ipAddress", "http://127.0.0.1:" + PlatformServer.PORT + "/");
        sp.put("version", "3.5.1");
        sp.put("header", "bearer " + PlatformServer.current.issueToken(username));
        sp.put("yonghName", username);
        sp.put("yonghId", data.getUserId());
        sp.put("LAST_LOGIN_TIME", System.currentTimeMillis());
        SPUtil.setObject(RuntimeEnvironment.getApplication(), "yonghmsg", data);
        return data;
    }

    /** Starts the manifest's launcher activity. */
    public static ActivityController<? extends Activity> launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        return Robolectric.buildActivity(cls, launcher).setup();
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The texts of the shown TextViews (and buttons, edits' hints) under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            CharSequence s = t.getText().length() > 0 ? t.getText() : t.getHint();
            if (s != null && s.length() > 0) out.add(s.toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The dialog on top, if one shows. */
    public static Dialog shownDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }
}
