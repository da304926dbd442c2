package com.welravia.global.video;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.welravia.global.video.activity.DeviceListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    static DeviceListActivity open() throws Exception {
        AppRun.signIn("admin");
        Activity login = AppRun.launch().get();
        Intent next = shadowOf(login).getNextStartedActivity();
        return Robolectric.buildActivity(DeviceListActivity.class, next).setup().get();
    }

    @Test
    public void explore() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        DeviceListActivity a = open();
        RecyclerView list = a.findViewById(R.id.rv_list), crumbs = a.findViewById(R.id.rv_node_list);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override public void onScrolled(RecyclerView rv, int dx, int dy) {
                System.out.println("SCROLLED " + dx + "," + dy + " items " + rv.getAdapter().getItemCount() + " fwd " + rv.canScrollVertically(1) + " loading " + ((com.chad.library.adapter.base.BaseQuickAdapter) rv.getAdapter()).isLoading() + " T " + android.os.SystemClock.uptimeMillis());
            }
        });
        AppRun.waitFor(() -> list.getChildCount() > 0);
        System.out.println("T " + android.os.SystemClock.uptimeMillis() + " CRUMBS " + AppRun.texts(crumbs) + " LIST " + AppRun.texts(list));
        list.getChildAt(0).performClick();
        AppRun.waitFor(() -> false);
        System.out.println("T " + android.os.SystemClock.uptimeMillis() + " CRUMBS " + AppRun.texts(crumbs) + " LIST " + AppRun.texts(list));
        list.getChildAt(0).performClick();
        AppRun.waitFor(() -> false);
        System.out.println("T " + android.os.SystemClock.uptimeMillis() + " CRUMBS " + AppRun.texts(crumbs) + " LIST " + AppRun.texts(list));
        list.getChildAt(0).performClick();
        AppRun.waitFor(() -> false);
        System.out.println("T " + android.os.SystemClock.uptimeMillis() + " CRUMBS " + AppRun.texts(crumbs) + " LIST " + AppRun.texts(list));
    }
}
