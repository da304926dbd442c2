/*
 * Robolectric tests of the device list reached by auto-login. They cover level-by-level browsing
 * with breadcrumb, online/total counts, load-more paging, refresh and back. They also cover the
 * switchTree and switchDev settings, the ordering used with an older interface version,
 * multi-select for the multi-screen player and for broadcast, the double back that exits, and the
 * personal center icon. `open` signs in, waits for the platform's version, and can override it in
 * SPUtils and in the Utils statics; `restore` puts those back after each test. `expect` and
 * `settle` synchronise with asynchronous paging by watching DeviceApi.pagesServed.
 */
package com.welravia.global.video;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.activity.BroadcastActivity;
import com.welravia.global.video.activity.DeviceListActivity;
import com.welravia.global.video.activity.MultiPlayerActivity;
import com.welravia.global.video.activity.PersonalCenterActivity;
import com.welravia.global.video.activity.VideoPlayActivity;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean.DataBean.IpcNodesBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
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
import java.util.ArrayList;
import java.util.List;

import standin.DeviceApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J17 (the three data sources), J18, J20-J23 on the device list, from a signed-in start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

    /**
     * Signs in, starts the app and opens the device list the auto-login starts. version: the platform
     * interface version to run with (null: the platform's own), set once the platform list has answered.
     */
    static ActivityController<DeviceListActivity> open(String version) throws Exception {
        AppRun.signIn("admin");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // switchDev is forced off and switchTree and version are removed, so each run starts from
        // the defaults and the wait below sees the version the launch stores, not one left by an
        // earlier test.
        SPUtils.getInstance().put("switchDev", false);
        SPUtils.getInstance().remove("switchTree");
        SPUtils.getInstance().remove("version");
        Activity login = AppRun.launch().get();
        assertTrue(AppRun.waitFor(() -> !SPUtils.getInstance().getString("version").isEmpty()));
        // Kept so resetSettings can put the platform's own version back after an override.
        platformVersion = SPUtils.getInstance().getString("version");
        if (version != null) {
            SPUtils.getInstance().put("version", version);
            // is3_5_1 is true only when versionCompare returns 0 or 1 against "3.5.1" (the same or
            // a newer version); the "3.0.10" runs below expect the older-platform behaviour.
            Utils.compare3_5_1 = Utils.versionCompare(version, "3.5.1");
            Utils.is3_5_1 = Utils.compare3_5_1 == 0 || Utils.compare3_5_1 == 1;
        }
        // The device list is built from the intent the login screen started, so it gets the extras
        // auto-login passed.
        return Robolectric.buildActivity(DeviceListActivity.class, shadowOf(login).getNextStartedActivity()).setup();
    }

    private static String platformVersion;
    /**
     * Copied when JUnit creates the test instance, before open can change the statics, so restore
     * can write back the values in force before the test.
     */
    private final int compare3_5_1 = Utils.compare3_5_1;
    private final boolean is3_5_1 = Utils.is3_5_1;

    @After
    public void restore() {
        Utils.compare3_5_1 = compare3_5_1;
        Utils.is3_5_1 = is3_5_1;
        resetSettings();
    }

    /** Back to the platform's version and the default switches (SPUtils keeps its values across tests). */
    static void resetSettings() {
        SPUtils.getInstance().put("version", platformVersion);
        SPUtils.getInstance().remove("switchTree");
        SPUtils.getInstance().remove("switchDev");
    }

    /** The shown texts under a view, one line. */
    static String shown(Activity a, int id) {
        // Line breaks inside texts become spaces, so a row showing a name over its count compares
        // as "湖南省 9/11".
        return String.join(" ", AppRun.texts(a.findViewById(id))).replace('\n', ' ');
    }

    /** Waits for the breadcrumb and the rows, and for the level's paging to end (no rows added after). */
    static void expect(Activity a, String crumbs, String rows) throws Exception {
        // The wait's outcome is ignored on purpose: the assertEquals below reports the texts
        // actually shown when the wait times out.
        AppRun.waitFor(() -> shown(a, R.id.rv_node_list).equals(crumbs) && shown(a, R.id.rv_list).equals(rows));
        settle();
        assertEquals(crumbs + " | " + rows, shown(a, R.id.rv_node_list) + " | " + shown(a, R.id.rv_list));
    }

    /**
     * Idles until the stand-in has been asked for no page for a while (load-more has run to the end),
     * then lets the app's "cancelRequest" events pass (500 ms after each answer; they end load-more,
     * so a late one would cut the next level's paging short).
     */
    static void settle() throws InterruptedException {
        // quiet counts consecutive rounds in which no page was served and drops to 0 whenever one
        // was. The loop therefore ends only after 15 quiet rounds in a row, at least 300 ms given
        // the 20 ms sleeps.
        for (int quiet = 0; quiet < 15; ) {
            int before = DeviceApi.pagesServed.get();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            quiet = DeviceApi.pagesServed.get() == before ? quiet + 1 : 0;
        }
        // 600 ms covers the 500 ms "cancelRequest" posts that follow the last answer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** A click on a view; the idle lets ButterKnife take the next click. */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Row indexes are child positions, so only rows currently laid out can be tapped.
     */
    static void tap(Activity a, int row) {
        ((RecyclerView) a.findViewById(R.id.rv_list)).getChildAt(row).performClick();
    }

    static void back(Activity a) {
        // The back key goes straight to onKeyDown, so the activity's own handling is tested
        // without key dispatch.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The names of the rows shown as selected. */
    static List<String> checked(Activity a) {
        List<String> names = new ArrayList<>();
        RecyclerView list = a.findViewById(R.id.rv_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView check = row.findViewById(R.id.iv_device_check);
            // A row counts as selected only when its check icon is visible and its drawable was
            // created from ic_login_selected, as recorded by the Robolectric shadow.
            if (check.getVisibility() == View.VISIBLE && shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.ic_login_selected) {
                names.add(((TextView) row.findViewById(R.id.tv_district_name)).getText().toString());
            }
        }
        return names;
    }

    /** From the top level to 株洲市 (six cameras, one offline); root: the top crumb. */
    static void toZhuzhou(Activity a, String root, String rows) throws Exception {
        // Both cities add up to the province: 4/5 and 5/6 give 9/11.
        expect(a, root, "湖南省 9/11");
        tap(a, 0);
        expect(a, root + " 湖南省", "长沙市 4/5 株洲市 5/6");
        // Row 1 at the province level is 株洲市.
        tap(a, 1);
        expect(a, root + " 湖南省 株洲市", rows);
    }

    @Test
    public void pagedSourceBrowsesLevelsWithCountsBreadcrumbBackAndRefresh() throws Exception {
        // With null the platform's own version is kept, so the root crumb carries its name and
        // counts.
        DeviceListActivity a = open(null).get();
        expect(a, "主节点(9/11)", "湖南省 9/11");
        tap(a, 0);
        expect(a, "主节点(9/11) 湖南省", "长沙市 4/5 株洲市 5/6");
        tap(a, 0);
        // the camera right in 长沙市 comes through load-more: district page 2 (empty), NVRs (none), cameras
        expect(a, "主节点(9/11) 湖南省 长沙市", "芙蓉区 3/4 东门");
        tap(a, 1);
        // The tapped camera is passed to the player as the parcelable "device" extra.
        assertEquals("东门", ((IpcInfoMoreBean.DataBean.RecordsBean) LoginTest.started(a, VideoPlayActivity.class).getParcelableExtra("device")).getDeviceName());
        // A tap on a camera must also record the start time of the play timing; ten seconds leave
        // room for a slow test run.
        assertTrue("the tap starts the play timing", System.currentTimeMillis() - MyApplication.getStartTimeclick() < 10000);
        tap(a, 0);
        expect(a, "主节点(9/11) 湖南省 长沙市 芙蓉区", "一号楼NVR 北门入口 停车场");
        tap(a, 0);
        expect(a, "主节点(9/11) 湖南省 长沙市 芙蓉区 一号楼NVR", "大厅 仓库");

        ((RecyclerView) a.findViewById(R.id.rv_node_list)).getChildAt(2).performClick();
        expect(a, "主节点(9/11) 湖南省 长沙市", "芙蓉区 3/4 东门");
        a.onRefresh();
        back(a); // ignored while the refresh runs
        expect(a, "主节点(9/11) 湖南省 长沙市", "芙蓉区 3/4 东门");
        // Once the refresh has finished, back goes up one level again.
        back(a);
        expect(a, "主节点(9/11) 湖南省", "长沙市 4/5 株洲市 5/6");
    }

    @Test
    public void switchTreeOnReloadsFromTheSystemTreeRoot() throws Exception {
        ActivityController<DeviceListActivity> c = open(null);
        DeviceListActivity a = c.get();
        expect(a, "主节点(9/11)", "湖南省 9/11");
        SPUtils.getInstance().put("switchTree", true);
        // A pause and resume makes the list read the switch again; with the system tree the root
        // shows the cities directly, without the province.
        c.pause().resume();
        expect(a, "主节点(9/11)", "长沙市 4/5 株洲市 5/6");
        tap(a, 0);
        expect(a, "主节点(9/11) 长沙市", "芙蓉区 3/4 东门");
        tap(a, 0);
        // In the system tree the NVR row carries its own 2/2 count, which the paged source does
        // not show.
        expect(a, "主节点(9/11) 长沙市 芙蓉区", "一号楼NVR 2/2 北门入口 停车场");
        tap(a, 0);
        expect(a, "主节点(9/11) 长沙市 芙蓉区 一号楼NVR", "大厅 仓库");
    }

    @Test
    public void olderPlatformTreeSortsByPinyinOnlineFirst() throws Exception {
        DeviceListActivity a = open("3.0.10").get();
        // 安全通道 (an-) is offline, so it comes last
        toZhuzhou(a, "9/11", "操场 江边广场 南门 食堂 西门 安全通道");
        back(a);
        expect(a, "9/11 湖南省", "长沙市 4/5 株洲市 5/6");
        tap(a, 0);
        expect(a, "9/11 湖南省 长沙市", "芙蓉区 3/4 东门");
        tap(a, 0);
        expect(a, "9/11 湖南省 长沙市 芙蓉区", "一号楼NVR 2/2 北门入口 停车场");
        tap(a, 0);
        // With the older version the cameras under the NVR are sorted by pinyin (仓库 before 大厅),
        // the reverse of the paged source's order.
        expect(a, "9/11 湖南省 长沙市 芙蓉区 一号楼NVR", "仓库 大厅");
    }

    @Test
    public void olderPlatformReloadsItsTreeWhenTheSystemTreeIsSwitchedOff() throws Exception {
        ActivityController<DeviceListActivity> c = open("3.0.10");
        DeviceListActivity a = c.get();
        expect(a, "9/11", "湖南省 9/11");
        // as when the list was last loaded with the system tree on and it was switched off meanwhile
        Field isTree = DeviceListActivity.class.getDeclaredField("isTree");
        isTree.setAccessible(true);
        // The private isTree field is set through reflection, because no public call puts the
        // screen into this state.
        isTree.set(a, true);
        ShadowToast.reset();
        c.pause().resume();
        expect(a, "9/11", "湖南省 9/11");
        // The reload must succeed quietly; any toast would signal a failed tree request.
        assertEquals("no failure shown", 0, ShadowToast.shownToastCount());
    }

    @Test
    public void olderPlatformSelectionLeftOnAnotherLevelIsNotShownAgain() throws Exception {
        DeviceListActivity a = open("3.0.10").get();
        expect(a, "9/11", "湖南省 9/11");
        tap(a, 0);
        expect(a, "9/11 湖南省", "长沙市 4/5 株洲市 5/6");
        tap(a, 0);
        expect(a, "9/11 湖南省 长沙市", "芙蓉区 3/4 东门");
        // Enters multi-select; the tap that follows selects 东门 instead of opening it.
        click(a, R.id.iv_multi);
        tap(a, 1);
        assertEquals("[东门]", checked(a).toString());
        // A district can still be opened while selecting, which leaves the level holding the
        // selection.
        tap(a, 0);
        expect(a, "9/11 湖南省 长沙市 芙蓉区", "一号楼NVR 2/2 北门入口 停车场");
        back(a); // leaves the selection
        click(a, R.id.iv_multi);
        ((RecyclerView) a.findViewById(R.id.rv_node_list)).getChildAt(2).performClick();
        expect(a, "9/11 湖南省 长沙市", "芙蓉区 3/4 东门");
        // Returning to 长沙市 through the breadcrumb must not show 东门 as checked again.
        assertEquals("[]", checked(a).toString());
    }

    @Test
    public void cardViewLoadsCoversWithTheTokenAndSwitchDevShowsNumbers() throws Exception {
        ActivityController<DeviceListActivity> c = open(null);
        DeviceListActivity a = c.get();
        toZhuzhou(a, "主节点(9/11)", "江边广场 操场 南门 食堂 西门 安全通道");
        SPUtils.getInstance().put("switchDev", true);
        c.pause().resume();
        // With switchDev on, each camera's number follows its name in the row.
        assertTrue(shown(a, R.id.rv_list), AppRun.waitFor(() -> shown(a, R.id.rv_list).startsWith("江边广场 43020000001310000005 操场 43020000001310001101")));

        // Cleared so only cover requests made after the switch to the card view are counted.
        DeviceApi.coversServed.clear();
        click(a, R.id.listTypeIv);
        assertTrue(DeviceApi.coversServed.toString(), AppRun.waitFor(() -> DeviceApi.coversServed.contains("1005")));
        // In the card view the row's listView part is hidden.
        assertEquals(View.GONE, ((RecyclerView) a.findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void multiScreenTakesAtMostFourOnlineCameras() throws Exception {
        DeviceListActivity a = open(null).get();
        toZhuzhou(a, "主节点(9/11)", "江边广场 操场 南门 食堂 西门 安全通道");
        click(a, R.id.iv_multi);
        // Row 5 is 安全通道, the offline camera.
        tap(a, 5);
        assertEquals("离线状态，无法操作", toast());
        // Rows 0 to 4 are all online; the fifth tap is refused because four are already selected.
        for (int i = 0; i < 5; i++) tap(a, i);
        assertEquals("一次最多只能添加4台", toast());
        assertEquals("[江边广场, 操场, 南门, 食堂]", checked(a).toString());
        click(a, R.id.iv_multi);
        // (the list is cleared once the player is started; a real start has parcelled it before)
        LoginTest.started(a, MultiPlayerActivity.class);
    }

    @Test
    public void broadcastTakesOnlineCamerasWithVoice() throws Exception {
        DeviceListActivity a = open("3.0.10").get();
        toZhuzhou(a, "9/11", "操场 江边广场 南门 食堂 西门 安全通道");
        click(a, R.id.iv_broadcast);
        // Row 1 in the older order is 江边广场, which lacks voice.
        tap(a, 1);
        assertEquals("该设备不支持语音广播，无法选择", toast());
        tap(a, 5);
        assertEquals("离线状态，无法操作", toast());
        // Rows 0, 3 and 4 are 操场, 食堂 and 西门, which the broadcast screen must receive in its
        // "checkList" extra.
        for (int i : new int[]{0, 3, 4}) tap(a, i);
        click(a, R.id.iv_broadcast);
        List<String> names = new ArrayList<>();
        for (IpcNodesBean d : LoginTest.started(a, BroadcastActivity.class).<IpcNodesBean>getParcelableArrayListExtra("checkList")) names.add(d.getDeviceName());
        assertEquals("[操场, 食堂, 西门]", names.toString());
    }

    @Test
    public void backTwiceAtTheTopLeavesTheApp() throws Exception {
        DeviceListActivity a = open(null).get();
        expect(a, "主节点(9/11)", "湖南省 9/11");
        back(a);
        // The first back at the top only shows a toast and keeps the screen open.
        assertEquals("再按一次退出程序", toast());
        assertFalse(a.isFinishing());
        back(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void personalIconOpensPersonalCenter() throws Exception {
        DeviceListActivity a = open(null).get();
        click(a, R.id.iv_personal);
        LoginTest.started(a, PersonalCenterActivity.class);
    }

    static String toast() {
        // Toasts shown through posted work appear only once the main looper has run it.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
