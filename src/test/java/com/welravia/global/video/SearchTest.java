/*
 * Drives the camera search reached from the device list in Robolectric. It opens the list, taps
 * its search entry and builds the search screen from the intent that tap produced. It then types
 * queries into the search box and reads the rows shown, opens the first hit, and finally clears
 * the query.
 */
package com.welravia.global.video;

import android.content.Intent;
import android.widget.EditText;

import com.welravia.global.video.activity.DeviceListActivity;
import com.welravia.global.video.activity.SearchActivity;
import com.welravia.global.video.activity.VideoPlayActivity;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean.DataBean.IpcNodesBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J19: searching cameras by name from the device list. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Settings changed while opening the device list are put back after each test, so later tests
     * start from the same state.
     */
    @After
    public void restore() {
        DeviceListTest.resetSettings();
    }

    @Test
    public void searchListsHitsOpensOneAndClears() throws Exception {
        DeviceListActivity list = DeviceListTest.open(null).get();
        DeviceListTest.click(list, R.id.layout_search);
        // The search screen is built from the intent the list started, so it receives whatever
        // extras the list passes.
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, LoginTest.started(list, SearchActivity.class)).setup().get();
        EditText box = a.findViewById(R.id.et_search);

        box.setText("门");
        // Results update asynchronously, so each check polls. A query matching several names
        // expects four rows in exactly this order.
        assertTrue(AppRun.waitFor(() -> DeviceListTest.shown(a, R.id.rv_search).equals("北门入口 东门 南门 西门")));
        box.setText("无此设备");
        assertTrue("no hit empties the list", AppRun.waitFor(() -> DeviceListTest.shown(a, R.id.rv_search).isEmpty()));
        box.setText("北门");
        assertTrue(AppRun.waitFor(() -> DeviceListTest.shown(a, R.id.rv_search).equals("北门入口")));

        // Tapping the first row of the one-hit list should start the video screen with the matched
        // device and a search marker extra.
        a.<android.support.v7.widget.RecyclerView>findViewById(R.id.rv_search).getChildAt(0).performClick();
        Intent play = LoginTest.started(a, VideoPlayActivity.class);
        assertEquals("search", play.getStringExtra("search"));
        IpcNodesBean device = play.getParcelableExtra("device");
        assertEquals(1001, device.getDeviceId());
        assertEquals("43010200001310000001", device.getDeviceNum());

        // Clearing must empty both the text box and the result list.
        DeviceListTest.click(a, R.id.iv_clear);
        assertEquals("", box.getText().toString());
        assertTrue(AppRun.waitFor(() -> DeviceListTest.shown(a, R.id.rv_search).isEmpty()));
    }
}
