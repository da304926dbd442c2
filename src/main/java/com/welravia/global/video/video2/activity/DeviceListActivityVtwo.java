/*
 * Shows the v2 camera tree one level at a time. onRefresh asks the presenter for the whole
 * district list, getDistrictSuccess stores it, and showLast fills the rows from the district at
 * the end of the breadcrumb trail. Tapping a district row pushes it onto the trail, while tapping
 * a trail entry or pressing back cuts the trail. A search pushes a trail entry with no district
 * id, whose rows are matching cameras from every district. A camera tap either opens the single
 * player or, in multi mode, toggles the camera in checkList, which the multi icon then sends to
 * the multi player.
 */
package com.welravia.global.video.video2.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.adapter.HorizontalNodeAdapter;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.HorizontalNodeBeans;
import com.welravia.global.video.bean.NvrDeviceListBean;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.video2.bean.DistrictTreeBean;
import com.welravia.global.video.video2.mvp.presenter.DistrictTreePresenterVtwo;
import com.welravia.global.video.video2.mvp.resultView.DistrictTreeViewVtwo;
import com.ljq.mvpframework.ActivityCollector;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * v2 device list. getDistrictVtwo answers with every district (flat, linked by parentId, top level
 * under "0") and its cameras; the levels are browsed locally, with a breadcrumb trail above.
 */
@CreatePresenter(DistrictTreePresenterVtwo.class)
public class DeviceListActivityVtwo extends AbstractMvpAppCompatActivity<DistrictTreeViewVtwo, DistrictTreePresenterVtwo>
        implements DistrictTreeViewVtwo, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * District id of the top trail entry; top-level districts carry it as their parentId, so
     * count(ROOT) totals the whole tree.
     */
    private static final String ROOT = "0";
    /**
     * Cap on picked cameras; it also keeps checkList.size() within 0..4, the index range of the
     * icon array in updateMultiIcon.
     */
    private static final int MAX_CHECK = 4;

    ImageView ivPersonal;
    LinearLayout layoutSearch;
    ImageView ivMulti;
    RecyclerView rvHorizontalNodeList;
    RecyclerView rvList;
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced as a whole on each successful load; every level, search result and count is
     * computed from it on demand rather than stored.
     */
    private List<DistrictTreeBean.ResultBean> districts = new ArrayList<>();
    // Rows of the open level: its child districts, then its cameras.
    private final List<Object> data = new ArrayList<>();
    // The trail; an entry with a null district id is a search result.
    private final List<HorizontalNodeBeans> nodes = new ArrayList<>();
    /**
     * Cameras picked in multi mode; contains and remove compare by identity, since DeviceListBean
     * does not override equals, so a pick only matches the very object from the current districts
     * list.
     */
    private final ArrayList<DistrictTreeBean.ResultBean.DeviceListBean> checkList = new ArrayList<>();
    private NodeAdapter adapter;
    private HorizontalNodeAdapter nodeAdapter;
    private boolean isMulti;
    /**
     * Only read while the last trail entry is a search; it is set just before that entry is added.
     */
    private String searchText;
    /**
     * Time of the last back press that showed the exit hint; because it starts at 0, the first
     * press always shows the hint.
     */
    private long firstTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        ButterKnife.bind(this);
        // No v2 broadcast or card view.
        findViewById(R.id.iv_broadcast).setVisibility(View.GONE);
        findViewById(R.id.listTypeIv).setVisibility(View.GONE);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        LinearLayoutManager horizontal = new LinearLayoutManager(this);
        horizontal.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHorizontalNodeList.setLayoutManager(horizontal);
        nodeAdapter = new HorizontalNodeAdapter(R.layout.layout_item_node_horizontal, nodes);
        nodeAdapter.setOnItemClickListener((a, v, position) -> backTo(position));
        rvHorizontalNodeList.setAdapter(nodeAdapter);

        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NodeAdapter(data);
        adapter.setOnItemClickListener(this);
        rvList.setAdapter(adapter);
        // Loads the first data; the trail stays empty until that load succeeds.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // A reload brings new camera objects, so old picks would no longer match by identity;
        // leaving multi mode clears them.
        setMulti(false);
        Map<String, String> params = new HashMap<>();
        params.put("v", "2.1");
        getMvpPresenter().getDistrictRequest(Utils.getHeaderMap(), params);
    }

    @SingleClick
    public void onClick(View v) {
        if (v.getId() == R.id.iv_personal) {
            Intent intent = new Intent(this, PersonalCenterActivityVtwo.class);
            intent.putExtra("yonghmsg", getIntent().getSerializableExtra("yonghmsg"));
            startActivity(intent);
        } else if (v.getId() == R.id.layout_search) {
            EditText input = new EditText(this);
            input.setSingleLine();
            // The search runs only on the positive button, and search ignores text that is empty
            // once trimmed.
            new AlertDialog.Builder(this).setTitle("搜索设备").setView(input)
                    .setPositiveButton("搜索", (d, w) -> search(input.getText().toString().trim()))
                    .setNegativeButton("取消", null).show();
        } else if (v.getId() == R.id.iv_multi) {
            // First tap: pick up to 4 online cameras; second tap: play them, or leave if none.
            if (isMulti && !checkList.isEmpty()) {
                Intent intent = new Intent(this, MultiPlayerActivityVtwo.class);
                // A copy goes into the Intent because setMulti just below clears checkList.
                intent.putParcelableArrayListExtra("checkList", new ArrayList<>(checkList));
                startActivity(intent);
            }
            // Runs after the launch: with picks, multi mode ends and the picks clear; with none, a
            // tap in multi mode just leaves it; outside multi mode, the tap enters it.
            setMulti(!isMulti);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter a, View view, int position) {
        Object item = data.get(position);
        if (item instanceof DistrictTreeBean.ResultBean) {
            DistrictTreeBean.ResultBean district = (DistrictTreeBean.ResultBean) item;
            // Drilling down pushes the district onto the trail; showLast then lists its children
            // and cameras.
            nodes.add(node(district.getDistrictName(), district.getDistrictId()));
            showLast();
            return;
        }
        DistrictTreeBean.ResultBean.DeviceListBean device = (DistrictTreeBean.ResultBean.DeviceListBean) item;
        if (!isMulti) {
            Intent intent = new Intent(this, VideoPlayActivityVtwo.class);
            intent.putExtra("device", device);
            intent.putExtra("yonghmsg", getIntent().getSerializableExtra("yonghmsg"));
            startActivity(intent);
        } else if (checkList.contains(device)) {
            // Removal is checked before the offline and cap checks, so a camera that has gone
            // offline can still be unpicked; those two checks only gate adding.
            checkList.remove(device);
        } else if (device.getIsOnline() != 1) {
            ToastManager.show("离线状态，无法操作", Gravity.CENTER);
        } else if (checkList.size() >= MAX_CHECK) {
            ToastManager.show("一次最多只能添加" + MAX_CHECK + "台");
        } else {
            checkList.add(device);
        }
        // The icon shows the new pick count, and the rows redraw their ticks.
        updateMultiIcon();
        adapter.notifyDataSetChanged();
    }

    private void search(String text) {
        // Before the first successful load there is no trail to attach a search to, so the search
        // is dropped.
        if (TextUtils.isEmpty(text) || nodes.isEmpty()) return;
        // A new search replaces an earlier one at the end of the trail.
        if (nodes.get(nodes.size() - 1).getDistrictId() == null) {
            nodes.remove(nodes.size() - 1);
        }
        searchText = text;
        nodes.add(node("搜索: " + text, null));
        showLast();
    }

    /** Cuts the trail back to position and shows that level. */
    private void backTo(int position) {
        // Tapping the last entry, which is already shown, does nothing.
        if (position >= nodes.size() - 1) return;
        // Drops every entry after position; e.g. with trail [root, A, B, search] and position 1, B
        // and the search entry go and A is shown.
        nodes.subList(position + 1, nodes.size()).clear();
        showLast();
    }

    private void showLast() {
        // Id of the open level; null means the entry is a search.
        String id = nodes.get(nodes.size() - 1).getDistrictId();
        data.clear();
        for (DistrictTreeBean.ResultBean d : districts) {
            // In search mode the rows are every camera in any district whose name contains
            // searchText (case-sensitive), and no districts.
            if (id == null) {
                for (DistrictTreeBean.ResultBean.DeviceListBean device : cameras(d)) {
                    if (device.getDeviceName() != null && device.getDeviceName().contains(searchText)) {
                        data.add(device);
                    }
                }
            } else if (id.equals(d.getParentId())) {
                // A district is listed only when its parentId is the open id, so only direct
                // children appear.
                data.add(d);
            }
        }
        // The second pass appends the open district's own cameras after its child districts; it
        // adds nothing in search mode, and nothing at ROOT unless some district itself has the id
        // "0".
        for (DistrictTreeBean.ResultBean d : districts) {
            if (id != null && id.equals(d.getDistrictId())) {
                data.addAll(cameras(d));
            }
        }
        adapter.notifyDataSetChanged();
        nodeAdapter.notifyDataSetChanged();
        // Keeps the newest trail entry in view and starts the list at the top.
        rvHorizontalNodeList.scrollToPosition(nodes.size() - 1);
        rvList.scrollToPosition(0);
    }

    private static List<DistrictTreeBean.ResultBean.DeviceListBean> cameras(DistrictTreeBean.ResultBean d) {
        // A district without a device list counts as having no cameras.
        return d.getDeviceList() == null ? new ArrayList<>() : d.getDeviceList();
    }

    /** {online, total} cameras of a district and every district under it. */
    private int[] count(String id) {
        // Adds up the district's own cameras and, by recursion, those of each district whose
        // parentId is id; e.g. district A with one online and one offline camera and a child B
        // with one online camera gives {2, 3}.
        int[] n = new int[2];
        for (DistrictTreeBean.ResultBean d : districts) {
            if (id.equals(d.getDistrictId())) {
                for (DistrictTreeBean.ResultBean.DeviceListBean device : cameras(d)) {
                    n[0] += device.getIsOnline() == 1 ? 1 : 0;
                    n[1]++;
                }
            } else if (id.equals(d.getParentId())) {
                int[] c = count(d.getDistrictId());
                n[0] += c[0];
                n[1] += c[1];
            }
        }
        return n;
    }

    private static HorizontalNodeBeans node(String name, String districtId) {
        HorizontalNodeBeans node = new HorizontalNodeBeans();
        node.setName(name);
        node.setDistrictId(districtId);
        return node;
    }

    private void setMulti(boolean multi) {
        isMulti = multi;
        checkList.clear();
        updateMultiIcon();
        adapter.notifyDataSetChanged();
    }

    private void updateMultiIcon() {
        // The index is the number of picks, so icons[0] is the cancel icon shown in multi mode
        // with nothing picked.
        int[] icons = {R.drawable.ic_cancle, R.drawable.ic_morescreen_1, R.drawable.ic_morescreen_2,
                R.drawable.ic_morescreen_3, R.drawable.ic_morescreen_4};
        ivMulti.setImageResource(isMulti ? icons[checkList.size()] : R.drawable.ic_multi);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back unwinds in this order: leave multi mode, then go up one trail level, then exit only
        // if pressed again within 2000 ms of the hint.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMulti) {
                setMulti(false);
            } else if (nodes.size() >= 2) {
                backTo(nodes.size() - 2);
            } else if (System.currentTimeMillis() - firstTime < 2000) {
                ActivityCollector.finishAll();
            } else {
                ToastManager.show("再按一次退出程序");
                firstTime = System.currentTimeMillis();
            }
            // Back is always consumed here, so the default handler never finishes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getDistrictSuccess(DistrictTreeBean bean) {
        swipeRefreshLayout.setRefreshing(false);
        // Any answer without returnCode "1" and a result list keeps the old districts and trail.
        if (bean == null || !TextUtils.equals("1", bean.getReturnCode()) || bean.getResult() == null) {
            ToastManager.show("区域信息获取失败");
            return;
        }
        districts = bean.getResult();
        // A reload keeps the existing trail; its entries hold district ids, so showLast rebuilds
        // the same level from the new list.
        if (nodes.isEmpty()) {
            nodes.add(node("主节点", ROOT));
        }
        // Only the root entry gets online and total counts.
        int[] n = count(ROOT);
        nodes.get(0).setOnline(n[0]);
        nodes.get(0).setAllNum(n[1]);
        showLast();
    }

    @Override
    public void getDistrictFailed(String errorMsg) {
        swipeRefreshLayout.setRefreshing(false);
        ToastManager.show("区域信息获取失败: " + errorMsg);
    }

    // The v2 tree already holds each district's cameras, so this screen sends no separate device
    // or NVR request; their callbacks only end the loading state.
    @Override
    public void getDeviceLoading() {
        loading();
    }

    @Override
    public void getDeviceSuccess(DeviceListBean bean) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getDeviceFailed(String errorMsg) {
        getDistrictFailed(errorMsg);
    }

    @Override
    public void getNvrDeviceLoading() {
        loading();
    }

    @Override
    public void getNvrDeviceSuccess(NvrDeviceListBean bean) {
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void getNvrDeviceFailed(String errorMsg) {
        getDistrictFailed(errorMsg);
    }

    // As in PersonalCenterActivityVtwo: back to login either way; only a success clears the token.
    @Override
    public void logoutSuccess() {
        SPUtils.getInstance().put("header", "");
        logoutFailed(null);
    }

    @Override
    public void logoutFailed(String errorMsg) {
        ActivityCollector.finishAll();
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpPresenter().interruptHttp();
    }

    /** District rows (folder, online/total, arrow) and camera rows (state, name, tick in multi mode). */
    private class NodeAdapter extends BaseQuickAdapter<Object, BaseViewHolder> {
        NodeAdapter(List<Object> data) {
            super(R.layout.layout_item_district_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            ImageView icon = helper.getView(R.id.iv_district);
            ImageView check = helper.getView(R.id.iv_device_check);
            boolean isDistrict = item instanceof DistrictTreeBean.ResultBean;
            // Rows are recycled between districts and cameras, so each view's visibility is set on
            // every bind for both kinds.
            helper.getView(R.id.tv_device_num).setVisibility(isDistrict ? View.VISIBLE : View.GONE);
            helper.getView(R.id.iv_has_more).setVisibility(isDistrict ? View.VISIBLE : View.GONE);
            check.setVisibility(!isDistrict && isMulti ? View.VISIBLE : View.GONE);
            if (isDistrict) {
                DistrictTreeBean.ResultBean district = (DistrictTreeBean.ResultBean) item;
                // Counts are recomputed on every bind from the current districts list.
                int[] n = count(district.getDistrictId());
                icon.setImageResource(R.drawable.ic_file);
                helper.setText(R.id.tv_district_name, district.getDistrictName());
                helper.setText(R.id.tv_device_num, n[0] + "/" + n[1]);
            } else {
                DistrictTreeBean.ResultBean.DeviceListBean device = (DistrictTreeBean.ResultBean.DeviceListBean) item;
                icon.setImageResource(device.getIsOnline() == 1 ? R.drawable.ic_d_online : R.drawable.ic_d_offline);
                helper.setText(R.id.tv_district_name, device.getDeviceName());
                check.setImageResource(checkList.contains(device) ? R.drawable.ic_login_selected : R.drawable.ic_login_remember);
            }
        }
    }
}
