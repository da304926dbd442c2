package com.welravia.global.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.activity.DeviceListActivity;
import com.welravia.global.video.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    static DeviceListActivity open() throws Exception {
        AppRun.signIn("admin");
        Activity login = AppRun.launch().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceListActivity.class, next).setup().get();
    }

    static void dump(DeviceListActivity a) throws Exception {
        RecyclerView list = a.findViewById(R.id.rv_list), crumbs = a.findViewById(R.id.rv_node_list);
        for (int i = 0; i < 5; i++) {
            AppRun.waitFor(() -> false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            System.out.println("T " + android.os.SystemClock.uptimeMillis() + " CRUMBS " + AppRun.texts(crumbs) + " LIST " + AppRun.texts(list));
            if (list.getChildCount() == 0) return;
            list.getChildAt(0).performClick();
        }
    }

    @Test
    public void exploreA() throws Exception {
        System.out.println("=== A");
        SPUtils.getInstance().put("switchTree", true);
        dump(open());
        SPUtils.getInstance().put("switchTree", false);
    }

    @Test
    public void exploreC() throws Exception {
        System.out.println("=== C");
        DeviceListActivity a;
        AppRun.signIn("admin");
        SPUtils.getInstance().put("version", "3.0.10");
        Utils.compare3_5_1 = 2; Utils.is3_5_1 = false;
        Activity login = AppRun.launch().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        dump(Robolectric.buildActivity(DeviceListActivity.class, next).setup().get());
        Utils.compare3_5_1 = 0; Utils.is3_5_1 = true;
    }
}
