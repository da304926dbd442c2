/*
 * Shows a drill-down list of districts, NVR recorders and IPC cameras with a horizontal breadcrumb
 * of visited levels, and lets the user open a camera, pick up to four cameras for multi-screen
 * play, or pick voice-capable cameras for a broadcast. Two list modes are chosen by comparing the
 * stored "version" with "3.0.14". The paged mode fills the shared data list through presenter
 * calls chained district, then NVR, then district IPC. The other mode fetches a whole subtree and
 * sorts it on a background AsyncTask for DistrictNodeAdapter, and the "switchTree" preference
 * swaps in the system-district endpoints, starting from a root code lookup. Presenter results come
 * back through the DistrictTreeView callbacks here, which update data, the breadcrumb entries in
 * horizontalNodesList and the loading flags that item clicks, back presses and refresh all
 * consult.
 */
package com.welravia.global.video.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.global.video.R;
import com.welravia.global.video.adapter.DistrictNodeAdapter;
import com.welravia.global.video.adapter.DistrictNodesAdapter;
import com.welravia.global.video.adapter.HorizontalNodeAdapter;
import com.welravia.global.video.adapter.XLinearLayoutManager;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.audio.AudioClient;
import com.welravia.global.video.audio.config.FFcsAudioConfig;
import com.welravia.global.video.audio.listenr.FFcsAudioStatusListenr;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DistrictinfoBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean.DataBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean.DataBean.DistrictNodeBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean.DataBean.IpcNodesBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean.DataBean.NvrNodesBean;
import com.welravia.global.video.bean.HorizontalNodeBeans;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.NvrInfoBean;
import com.welravia.global.video.bean.SysDistrictInfoBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.mvp.presenter.DistrictTreePresenter;
import com.welravia.global.video.mvp.resultView.DistrictTreeView;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.z.cityselect.util.PinyinUtils;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.ActivityCollector;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

@CreatePresenter({DistrictTreePresenter.class})
public class DeviceListActivity extends AbstractMvpAppCompatActivity<DistrictTreeView, DistrictTreePresenter> implements DistrictTreeView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    // Request code for VideoPlayActivity; when a result with a non-null Intent comes back under
    // it, onActivityResult reloads the current level.
    private static final int REQUEST_CODE = 101;
    // Time of the last back press at the root level; a second press less than 2000 ms later
    // finishes every activity through ActivityCollector.
    private long firstTime = 0;
    // Static, so the value is shared by all instances of this activity. The tree mode sends it as
    // the nodeType parameter when reloading the current node, and remove resets it to 1.
    private static int nodeType = 1;//nodeType 2:查询nvr下的设备 1:查询其他子集
    // Running sum of dy reported by the tree-mode scroll listener; it is stored into the current
    // breadcrumb before descending and replayed with scrollBy when that crumb is restored.
    private int scrollY = 0;//当前位置
    // Views bound by ButterKnife.bind in onCreate; every use must come after that call.
    @BindView(R.id.rv_horizontal_list)
    RecyclerView rvHorizontalNodeList;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.iv_multi)
    ImageView ivMulti;
    @BindView(R.id.iv_broadcast)
    ImageView ivBroadcast;
    @BindView(R.id.iv_personal)
    ImageView ivPersonal;
    @BindView(R.id.layout_search)
    LinearLayout layoutSearch;

    // "0" marks the root. In paged mode the root stops the district, NVR, IPC chain after the
    // districts, because only a non-"0" id goes on to the NVR lookup; after an NVR tap this holds
    // the NVR's device id instead of a district id.
    private String districtId = "0";
    // Label shown on the first breadcrumb; it is reset to this text whenever navigation returns to
    // the root.
    private String nodeName = "主节点";

    // True while a load-more request is in flight; the loading callbacks then skip the full-screen
    // spinner and the success callbacks append to the lists instead of clearing them first.
    private boolean isLoadMode = false;

    // initDistrictRv creates only one of these two adapters, chosen by the version comparison, so
    // any code path belonging to one mode must not touch the adapter of the other.
    private DistrictNodeAdapter mNodeAdapter;//全部数据信息 适配器
    private DistrictNodesAdapter mNodesAdapter;//全部数据信息 适配器
    private HorizontalNodeAdapter mHorizontalNodeAdapter;//水平列表 适配器

    // Filled on the background thread by SortNodesTask with the sorted tree-mode nodes of the
    // level being shown.
    private List<DistrictNodeBean> districtNodeList = new ArrayList<>(); // 设备节点区域
    private List<NvrNodesBean> nvrNodeList = new ArrayList<>(); // nvr设备
    private List<IpcNodesBean> ipcDeviceList = new ArrayList<>(); // IPC设备
    // Tree-mode selection, replaced wholesale from the adapter through updateCheckState.
    private ArrayList<IpcNodesBean> mGCheckList = new ArrayList<>();// 分屏或广播页面设备信息 全部数据信息

    private List<HorizontalNodeBeans> horizontalNodesList = new ArrayList<>(); //水平设备信息

    // Paged-mode selection, copied from mNodesAdapter.getCheckList after every toggle; it is also
    // the source of the broadcast target ids.
    private ArrayList<IpcInfoMoreBean.DataBean.RecordsBean> mCheckList = new ArrayList<>();// 分屏或广播页面设备信息 全部数据信息

    // The list mNodesAdapter draws; it mixes district, NVR and IPC bean types, and the type of its
    // first and last item decides what a refresh or load-more requests.
    private List<Object> data = new ArrayList<>();
    // Per-type subsets of data; the sizes of nvrData and ipcData are compared with the server
    // totals to decide when that type is exhausted and the chain moves on.
    private List<Object> dirData = new ArrayList<>();
    private List<Object> nvrData = new ArrayList<>();
    private List<Object> nvrIpcData = new ArrayList<>();
    private List<Object> ipcData = new ArrayList<>();

    // One-based page numbers per request kind: a fresh load resets its counter to 1 and each
    // load-more adds one. They are saved into a level snapshot when navigating away and restored
    // by remove.
    private int current = 1;
    private int currentNvr = 1;
    private int currentNvrIpc = 1;
    private int currentIpc = 1;

    // Set to 0 on entering an NVR and to 1 on entering a district; refresh, load-more and the
    // player result use it to decide whether IPCs come from an NVR or a district.
    private int nvrIpcOrDistrictIpc=1;//1代表监控点下的设备，0代表NVR下的监控点

    // Counts shown on the root breadcrumb, taken from the server or summed from the child
    // districts.
    private int mCurrentDeviceOnlineCount = 0;//当前设备在线个数
    private int mCurrentDeviceCount = 0;//设备总数

    // Picks which button icon the selection count updates: the broadcast icon when true, the
    // multi-screen icon otherwise.
    private boolean isBroadcast = false;//是否点击的广播按钮
    // While either of these is true the list is in selection mode, and the back key cancels the
    // selection instead of navigating up.
    private boolean isMoreScreenChecked = false;//是否点击的多分屏按钮
    private boolean isMoreBroadcastChecked = false;//是否点击的广播按钮
    // Read once when the activity is constructed; every mode check compares this copy, so a
    // changed preference only takes effect in a new instance.
    String version = SPUtils.getInstance().getString("version");

    // 0 shows the card icon and 1 the list icon; the value is passed on to whichever adapter is
    // active.
    private int listType = 0;//0-列表
    @BindView(R.id.listTypeIv)
    ImageView listTypeIv;

    // Set by getTerminalInfoSuccess and used as sourceId for both the confirm and the break
    // request.
    private TerminalInfo.DataBean terminalData;//广播终端详情信息
    // Built when the audio client starts and reused by initState to name the same targets in the
    // break request.
    private StringBuffer targetId;//广播目标终端Id,逗号分隔
    // Serial number from the apply response, sent again with the break request.
    private String mSerialNum;
    // True while multi-screen selection is active; the broadcast button refuses to switch modes
    // until it is cleared.
    private boolean isMulti = false;

    // Non-null only while broadcast audio is running; initState uses it to decide whether a break
    // request is needed, and both break callbacks stop and clear it.
    private AudioClient client;

    private LoadingPopupView mBroadcast;
    // Guards paged-list navigation taps against a second tap before the first level has loaded; it
    // is set before a navigation request and cleared by most success and failure callbacks and by
    // the sort task.
    private boolean isRequest = false;
    // Value of "switchTree" at the last full load; onResume compares it with the preference to
    // detect a change.
    private boolean isTree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_list);
        // Must run before any view field is used; the listeners and adapters below depend on the
        // bound views.
        ButterKnife.bind(this);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));

        // Both lists and their adapters are set up before the first request is sent, because the
        // result callbacks write into them.
        initHorizontalRv();
        initDistrictRv();
        ivBroadcast.setVisibility(View.VISIBLE);
        listType = 0;
        listTypeIv.setImageResource(R.mipmap.icon_card);

        // Snapshot kept for onResume's change check.
        isTree = SPUtils.getInstance().getBoolean("switchTree", false);
        if (SPUtils.getInstance().getBoolean("switchTree", false)) {
            getRootSysDistrictCode();//获取根节点code
        } else {
            // Paged mode loads the root page; the other mode asks for the whole subtree of node 0
            // as a district-type node (nodeType 1).
            if (Utils.versionCompare(version, "3.0.14") == 1) {
                initDataDistrict(false);
            } else {
                Map<String, String> params = new HashMap<>(2);
                params.put("nodeId", "0");
                params.put("nodeType", "1");
                getMvpPresenter().getDistrictsRequest(Utils.getHeaderMap(), params);
            }
        }
        //网络状态 如果有请求正在进行 给出处理反馈
        LiveEventBus.get("cancelRequest", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                Log.e(TAG, s);
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                if (mNodesAdapter != null)
                    mNodesAdapter.loadMoreEnd();
            }
        });
    }

    // Asks the server for the root district code; getRootSysDistrictCodeSucc turns the answer into
    // the child-list request.
    private void getRootSysDistrictCode() {
        HashMap<String, String> params = new HashMap<>();
        getMvpPresenter().getRootSysDistrictCode(Utils.getHeaderMap(), params);
    }

    // With "switchTree" the children come as one unpaged list: the root goes through the code
    // lookup, other levels query by districtCode. Otherwise a page of up to 20000 records is
    // requested, for example a load-more after the first page sends current 2.
    private void initDataDistrict(boolean isLoadMode) {
        if (SPUtils.getInstance().getBoolean("switchTree", false)) {
            if ("0".equals(districtId)) {
                getRootSysDistrictCode();
            } else {
                Map<String, String> params = new HashMap<>();
                params.put("districtCode", districtId);
                getMvpPresenter().getListAndCountByParentCode(Utils.getHeaderMap(), params);
            }
        } else {
            this.isLoadMode = isLoadMode;
            if (isLoadMode) {
                current++;
            } else {
                current = 1;
            }

            Map<String, Integer> params = new HashMap<>(2);
            params.put("size", 20000);
            params.put("current", current);
            getMvpPresenter().districtinfoPage(Utils.getHeaderMap(), districtId, params);
        }
    }

    // Lists the recorders of the district in districtId; the preference picks the system-district
    // or the plain endpoint, with the same page handling as the district request.
    private void initDataNvr(boolean isLoadMode) {
        this.isLoadMode = isLoadMode;
        if (isLoadMode) {
            currentNvr++;
        } else {
            currentNvr = 1;
        }

        Map<String, Integer> params = new HashMap<>(2);
        params.put("size", 20000);
        params.put("current", currentNvr);
        if (SPUtils.getInstance().getBoolean("switchTree", false)) {
            getMvpPresenter().getDistrictDvrAndNvr(Utils.getHeaderMap(), districtId, params);
        } else {
            getMvpPresenter().districtdeviceNvrPage(Utils.getHeaderMap(), districtId, params);
        }
    }

    // Lists the cameras under the NVR whose device id onItemClick stored in districtId.
    private void initDataNvrIpc(boolean isLoadMode) {
        this.isLoadMode = isLoadMode;
        if (isLoadMode) {
            currentNvrIpc++;
        } else {
            currentNvrIpc = 1;
        }

        Map<String, Integer> params = new HashMap<>(2);
        params.put("size", 20000);
        params.put("current", currentNvrIpc);
        if (SPUtils.getInstance().getBoolean("switchTree", false)) {
            getMvpPresenter().getSysDvrNvrIpcInfo(Utils.getHeaderMap(), districtId, params);
        } else {
            getMvpPresenter().dvrNvrIpcInfo(Utils.getHeaderMap(), districtId, params);
        }
    }

    // Lists the cameras attached directly to the district, the last step of the district, NVR, IPC
    // chain.
    private void initDataDistrictIpc(boolean isLoadMode) {
        this.isLoadMode = isLoadMode;
        if (isLoadMode) {
            currentIpc++;
        } else {
            currentIpc = 1;
        }

        Map<String, Integer> params = new HashMap<>(2);
        params.put("size", 20000);
        params.put("current", currentIpc);
        if (SPUtils.getInstance().getBoolean("switchTree", false)) {
            getMvpPresenter().getSysDistrictIpcInfo(Utils.getHeaderMap(), districtId, params);
        } else {
            getMvpPresenter().districtIpcInfo(Utils.getHeaderMap(), districtId, params);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When "switchTree" changed while the activity was away, every piece of navigation state
        // is reset as on a fresh launch: initState drops any selection (and ends a running
        // broadcast), the lists, page counters, counts and breadcrumb are cleared, and the root is
        // reloaded in the now-active mode.
        if (isTree != SPUtils.getInstance().getBoolean("switchTree", false)) {
            //两边都切换配置 异构不是新设备列表 重新加载数据为老的设备列表  同构为新设备列表加载数据为新的
            isTree = SPUtils.getInstance().getBoolean("switchTree", false);
            initState();
            data.clear();
            dirData.clear();
            nvrData.clear();
            ipcData.clear();
            horizontalNodesList.clear();
            mHorizontalNodeAdapter.notifyDataSetChanged();
            districtId = "0";
            current = 1;
            currentNvr = 1;
            currentNvrIpc = 1;
            currentIpc = 1;
            nvrIpcOrDistrictIpc = 1;
            mCurrentDeviceOnlineCount = 0;
            mCurrentDeviceCount = 0;
            nodeType = 1;
            nodeName = "主节点";
            if (SPUtils.getInstance().getBoolean("switchTree", false)) {
                mNodesAdapter.notifyDataSetChanged();
                getRootSysDistrictCode();
            } else {
                if (Utils.versionCompare(version, "3.0.14") == 1) {
                    mNodesAdapter.notifyDataSetChanged();
                    initDataDistrict(false);
                } else {
                    mNodeAdapter.notifyDataSetChanged();
                    Map<String, String> params = new HashMap<>(2);
                    params.put("nodeId", "0");
                    params.put("nodeType", "1");
                    getMvpPresenter().getDistrictsRequest(Utils.getHeaderMap(), params);
                }
            }

        } else {
            // Without a mode change the active adapter is only redrawn, so state changed on other
            // screens shows again.
            if (Utils.versionCompare(version, "3.0.14") == 1) {
                mNodesAdapter.notifyDataSetChanged();
            } else {
                mNodeAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initDistrictRv() {
        // Paged mode hands the data list itself to DistrictNodesAdapter, so any change to data
        // followed by a notify redraws the list; load-more stays off while the first page does not
        // fill the screen.
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            layoutManager = new XLinearLayoutManager(this);
            rvList.setLayoutManager(layoutManager);
            mNodesAdapter = new DistrictNodesAdapter(R.layout.layout_item_district_list, data);
            mNodesAdapter.setOnLoadMoreListener(this, rvList);
            mNodesAdapter.setOnItemClickListener(this);
            mNodesAdapter.disableLoadMoreIfNotFullPage();
            mNodesAdapter.setDistrictId(districtId);
            rvList.setAdapter(mNodesAdapter);
        } else {
            layoutManager = new XLinearLayoutManager(this);
            rvList.setLayoutManager(layoutManager);
            mNodeAdapter = new DistrictNodeAdapter(this);
            rvList.setAdapter(mNodeAdapter);
            // Tree-mode listener; navigation here goes through getDistrictsRequest and the
            // breadcrumb entries carry the tree data used to redraw a level on return.
            mNodeAdapter.setOnDistrictAdapterItemClickListener(new DistrictNodeAdapter.OnDistrictAdapterItemClickListener() {
                @Override
                public void nodeItemClick(DataBean dNodesBean, NvrNodesBean nNodesBean, int position) {
                    if (swipeRefreshLayout.isRefreshing()) return;

                    districtId = nNodesBean.getDeviceId();
                    nodeType = 2;
                    if (horizontalNodesList.size() - 1 >= 0) {
                        HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                        bean.setScrollY(scrollY);
                        LogManager.e("存 滚动距离 scrollY = " + scrollY);
                        horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
                    }
                    String deviceName = nNodesBean.getDeviceName();
                    HorizontalNodeBeans dir = new HorizontalNodeBeans();
                    dir.setName(deviceName);
                    dir.setTreeData(dNodesBean);
                    dir.setDistrictId(districtId);
                    LogManager.e("存 districtId = " + districtId);
                    dir.setNvrDeviceList(true);
                    horizontalNodesList.add(dir);
                    mHorizontalNodeAdapter.notifyDataSetChanged();
                    Map<String, String> params = new HashMap<>(2);
                    params.put("nodeId", districtId);
                    params.put("nodeType", "2");
                    getMvpPresenter().getDistrictsRequest(Utils.getHeaderMap(), params);

                    rvHorizontalNodeList.scrollToPosition(horizontalNodesList.size() - 1);
                }

                @Override
                public void nodeItemClick(DataBean dNodesBean, DistrictNodeBean districtNode, int position) {
                    isRequest = false;
                    if (swipeRefreshLayout.isRefreshing()) return;
                    if (!NetworkUtils.isConnected()) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ToastManager.show("请检查网络连接是否正常");
                        return;
                    }
                    districtId = districtNode.getDistrictId();
                    nodeType = 1;
                    if (horizontalNodesList.size() - 1 >= 0) {
                        HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                        bean.setScrollY(scrollY);
                        LogManager.e("存 滚动距离 scrollY = " + scrollY);
                        horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
                    }
                    String districtName = districtNode.getDistrictName();
                    HorizontalNodeBeans dir = new HorizontalNodeBeans();
                    dir.setName(districtName);
                    dir.setTreeData(dNodesBean);
                    dir.setDistrictId(districtId);
                    LogManager.e("存 districtId = " + districtId);
                    dir.setNvrDeviceList(true);
                    horizontalNodesList.add(dir);
                    mHorizontalNodeAdapter.notifyDataSetChanged();
                    Map<String, String> params = new HashMap<>(2);
                    params.put("nodeId", districtId);
                    params.put("nodeType", "1");
                    getMvpPresenter().getDistrictsRequest(Utils.getHeaderMap(), params);

                    rvHorizontalNodeList.scrollToPosition(horizontalNodesList.size() - 1);
                }

                @Override
                public void deviceItemClick(IpcNodesBean device, int position) {
                    if (swipeRefreshLayout.isRefreshing()) return;
                    XXPermissions.with(DeviceListActivity.this)
                            .permission(Permission.WRITE_EXTERNAL_STORAGE)
                            .request(new OnPermission() {

                                @Override
                                public void hasPermission(List<String> granted, boolean isAll) {
                                    UserInfoBean.DataBean userInfo = getIntent().getParcelableExtra("yonghmsg");
                                    MyApplication.setStartTimeclick(System.currentTimeMillis());
                                    Intent intent = new Intent(DeviceListActivity.this, VideoPlayActivity.class);
                                    intent.putExtra("device", device);
                                    intent.putExtra("yonghmsg", (Serializable) userInfo);
                                    intent.putExtra("click_position", position);
                                    intent.putExtra("device_list", (Serializable) mNodeAdapter.getData());
                                    startActivityForResult(intent, REQUEST_CODE);
                                }

                                @Override
                                public void noPermission(List<String> denied, boolean quick) {
                                }
                            });
                }

                @Override
                public void updateCheckState(List<IpcNodesBean> mList) {
                    mGCheckList.clear();
                    mGCheckList.addAll(mList);
                    if (!isBroadcast) {
                        setSettingIcon(mGCheckList.size());
                    } else {
                        setSettingBroadcastIcon(mGCheckList.size());
                    }
                }
            });
            // Only the tree mode tracks scrolling; the sum is what gets stored into a crumb before
            // descending.
            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    //dy是y轴方向滑动的距离 不是滑动的总距离
                    scrollY += dy;
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent leaves the list as it is.
        if (data == null) return;
        if (requestCode == REQUEST_CODE) {
            // Paged mode reloads either the NVR's cameras or the district chain, by the flag set
            // on entry; tree mode re-requests the current node with its stored nodeType.
            if (Utils.versionCompare(version, "3.0.14") == 1) {
                if (nvrIpcOrDistrictIpc==0){
                    initDataNvrIpc(false);
                }else if (nvrIpcOrDistrictIpc==1){
                    initDataDistrict(false);
                }
            } else {
                Map<String, String> params = new HashMap<>(2);
                params.put("nodeId", districtId);
                params.put("nodeType", nodeType + "");
                getMvpPresenter().getDistrictsRequest(Utils.getHeaderMap(), params);
            }
        }
    }

    // Shows the confirm icon once at least one target is chosen and the cancel icon when none is.
    private void setSettingBroadcastIcon(int size) {
        if (size != 0) {
            ivBroadcast.setImageResource(R.drawable.broadcast_confirm);
        } else {
            ivBroadcast.setImageResource(R.drawable.ic_cancle);
        }
    }

    // The icon shows the selected count for 1 to 4 cameras and the cancel icon for 0; counts above
    // 4 match no branch and leave the icon unchanged.
    private void setSettingIcon(int size) {
        if (size != 0) {
            if (size == 1) {
                ivMulti.setImageResource(R.drawable.ic_morescreen_1);
            } else if (size == 2) {
                ivMulti.setImageResource(R.drawable.ic_morescreen_2);
            } else if (size == 3) {
                ivMulti.setImageResource(R.drawable.ic_morescreen_3);
            } else if (size == 4) {
                ivMulti.setImageResource(R.drawable.ic_morescreen_4);
            }
        } else {
            ivMulti.setImageResource(R.drawable.ic_cancle);
        }
    }

    // Assigned in initDistrictRv for the main list in either mode.
    private XLinearLayoutManager layoutManager;

    // Horizontal breadcrumb bound to horizontalNodesList; each entry stands for one visited level
    // and the last entry is the level on screen.
    private void initHorizontalRv() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvHorizontalNodeList.setLayoutManager(layoutManager);
        mHorizontalNodeAdapter = new HorizontalNodeAdapter(R.layout.layout_item_node_horizontal, horizontalNodesList);
        rvHorizontalNodeList.setAdapter(mHorizontalNodeAdapter);
        // Tapping a crumb is ignored while a refresh or a page load runs, so districtId cannot
        // change under a pending request; with one crumb the root label is used.
        mHorizontalNodeAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (horizontalNodesList.size() == 0) return;
            if (swipeRefreshLayout.isRefreshing()) return;

            if (mNodesAdapter != null && mNodesAdapter.isLoading()) return;
            districtId = horizontalNodesList.get(position).getDistrictId();
            if (horizontalNodesList.size() == 1) {
                nodeName = "主节点";
            } else {
                nodeName = horizontalNodesList.get(position).getName();
            }
            LogManager.e("取 districtId = " + districtId + "   " + nodeName);
            remove(position);
        });
    }

    // Truncates the breadcrumb to the tapped level and shows that level again; tapping the last
    // crumb does nothing because it is already shown.
    private void remove(int position) {
        if (swipeRefreshLayout.isRefreshing()) return;
        //重置为区域节点类别
        nodeType = 1;
        int size = horizontalNodesList.size();
        if (position == size - 1) {
            return;
        }
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            if (mNodesAdapter.isLoading()) return;
            Log.e(TAG, "remove: " + position);
            // Paged mode restores the snapshot onItemClick saved when the user left this level,
            // without a network call: data and the page counters come back and data is split again
            // into the per-type lists. A level left by tapping a child is a district level, since
            // camera rows open the player instead of descending, hence the flag 1.
            List<Object> districtNode = horizontalNodesList.get(position).getLevelSnapshot().getDistrictNode();
            if (districtNode != null) {
                current = horizontalNodesList.get(position).getLevelSnapshot().getCurrent();
                currentNvr = horizontalNodesList.get(position).getLevelSnapshot().getCurrentNvr();
                currentIpc = horizontalNodesList.get(position).getLevelSnapshot().getCurrentIpc();
                Log.e(TAG, "remove: " + districtNode.size());
                data.clear();
                dirData.clear();
                nvrData.clear();
                ipcData.clear();
                data.addAll(districtNode);
                for (Object datum : data) {
                    if (datum instanceof DistrictinfoBean.DataBean.RecordsBean) {
                        dirData.add(datum);
                    } else if (datum instanceof NvrInfoBean.DataBean.RecordsBean) {
                        nvrData.add(datum);
                    } else if (datum instanceof IpcInfoMoreBean.DataBean.RecordsBean) {
                        ipcData.add(datum);
                    }
                }
                nvrIpcOrDistrictIpc=1;
                mNodesAdapter.setDistrictId(districtId);
                mNodesAdapter.notifyDataSetChanged();
                mNodesAdapter.setEnableLoadMore(true);
                mNodesAdapter.loadMoreComplete();
            }
            // Example: with 4 crumbs and position 1, p is 2 and subList(2, 4) is cleared, leaving
            // 2 crumbs with the tapped one last.
            int p = position + 1;
            if (size > p) {
                horizontalNodesList.subList(p, size).clear();
            }
            mHorizontalNodeAdapter.notifyDataSetChanged();
            //跳到顶部 后 滚动指定距离
            rvList.scrollToPosition(0);
            rvList.scrollBy(0, horizontalNodesList.get(position).getScrollY());
            LogManager.e("取: scrollY = " + horizontalNodesList.size());
        } else {
            // Tree mode re-sorts the stored tree data on the background task and zeroes scrollY,
            // since the restored offset is applied from the top.
            DataBean dNodesList = horizontalNodesList.get(position).getTreeData();
            if (dNodesList != null) {
                dealDeviceList(dNodesList);
            }
            int p = position + 1;
            if (size > p) {
                horizontalNodesList.subList(p, size).clear();
            }
            mHorizontalNodeAdapter.notifyDataSetChanged();
            //跳到顶部 后 滚动指定距离
            rvList.scrollToPosition(0);
            scrollY = 0;
            rvList.scrollBy(0, horizontalNodesList.get(position).getScrollY());
            LogManager.e("取: scrollY = " + horizontalNodesList.get(position).getScrollY());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Outside selection mode, back climbs one level while at least two crumbs exist and
        // otherwise needs a double press to exit; inside selection mode it only cancels the
        // selection.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 单击返回按钮
            if ((mNodeAdapter == null && mNodesAdapter == null) || !isMoreScreenChecked && !isMoreBroadcastChecked) {
                if (horizontalNodesList.size() >= 2) {
                    // Ignored while a level loads, as remove() would be, so districtId stays the shown level.
                    if (swipeRefreshLayout.isRefreshing() || mNodesAdapter != null && mNodesAdapter.isLoading()) return true;
                    // The crumb before the last becomes the target, e.g. with 3 crumbs index 1 is
                    // restored and index 2 is dropped by remove.
                    districtId = horizontalNodesList.get(horizontalNodesList.size() - 2).getDistrictId();
                    nodeName = horizontalNodesList.get(horizontalNodesList.size() - 2).getName();
                    LogManager.e("取 districtId = " + districtId);
                    remove(horizontalNodesList.size() - 2);
                    return true;
                }
                // A second press within 2000 ms of the first finishes every activity; otherwise
                // the time is recorded and a hint is shown.
                if (System.currentTimeMillis() - firstTime < 2000) {
                    ActivityCollector.finishAll();
                } else {
                    ToastManager.show("再按一次退出程序");
                    firstTime = System.currentTimeMillis();
                }
                return true;

            } else {
                initState();
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    // Leaves both selection modes, restores the button icons and, when an audio client exists,
    // ends the broadcast with a break request that repeats the sourceId, targetId and serial
    // number of the confirm; the break callbacks then stop the client. terminalData and targetId
    // are set by then, since the client is only created after the terminal lookup and targetId is
    // built when it starts.
    private void initState() {
        isMulti = false;
        swipeRefreshLayout.setEnabled(true);
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            mCheckList.clear();
            mNodesAdapter.setBroadcast(false);
            mNodesAdapter.setCanCheck(false);
        } else {
            mGCheckList.clear();
            mNodeAdapter.setBroadcast(false);
            mNodeAdapter.setCanCheck(false);
        }
        isMoreScreenChecked = false;
        isMoreBroadcastChecked = false;
        ivMulti.setImageResource(R.drawable.ic_multi);
        ivBroadcast.setImageResource(R.drawable.broadcast);
        if (client != null) {
            if (mBroadcast != null) {
                mBroadcast.dismiss();
            }
            ToastManager.show("广播已结束");
            Map<String, String> params = new HashMap<>();
            params.put("sourceId", terminalData.getDeviceNum());
            params.put("targetId", targetId.toString());
            params.put("serialNum", mSerialNum);
            getMvpPresenter().broadcastBreak(Utils.getHeaderMap(), params);
        }
    }

    @Override
    public Resources getResources() {
        //禁止app字体大小跟随系统字体大小调节
        Resources resources = super.getResources();
        // Each call replaces the configuration with defaults, including the font scale, before
        // handing the resources out, so text size ignores the system setting.
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @SingleClick
    @OnClick({R.id.iv_broadcast, R.id.iv_multi, R.id.iv_personal, R.id.layout_search, R.id.listTypeIv})
    public void onClick(View v) {
        // Clicks from the multi-screen, broadcast, personal, search and list-type buttons all
        // arrive here.
        switch (v.getId()) {
            case R.id.iv_multi:
                isBroadcast = false;
                // First tap turns on multi-screen selection; a second tap either leaves it when
                // nothing is chosen or opens the multi-player with the chosen cameras.
                if (!isMoreScreenChecked) {
                    ivMulti.setImageResource(R.drawable.ic_cancle);
                    if (Utils.versionCompare(version, "3.0.14") == 1) {
                        mNodesAdapter.setCanCheck(true);
                    } else {
                        mNodeAdapter.setCanCheck(true);
                    }
                    isMoreScreenChecked = !isMoreScreenChecked;
                    isMulti = true;
                } else {
                    if (mCheckList.size() == 0 && mGCheckList.size() == 0) {
                        ivMulti.setImageResource(R.drawable.ic_multi);
                        if (Utils.versionCompare(version, "3.0.14") == 1) {
                            mCheckList.clear();
                            mNodesAdapter.setCanCheck(false);
                        } else {
                            mGCheckList.clear();
                            mNodeAdapter.setCanCheck(false);
                        }
                        isMoreScreenChecked = !isMoreScreenChecked;
                        isMulti = false;
                    } else {
                        //到多分屏页面
                        Intent intent = new Intent(DeviceListActivity.this, MultiPlayerActivity.class);
                        if (Utils.versionCompare(version, "3.0.14") == 1) {
                            intent.putParcelableArrayListExtra("checkList", mCheckList);
                        } else {
                            intent.putParcelableArrayListExtra("checkList", mGCheckList);
                        }
                        XXPermissions.with(DeviceListActivity.this)
                                .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                .request(new OnPermission() {

                                    @Override
                                    public void hasPermission(List<String> granted, boolean isAll) {
                                        startActivity(intent);
                                        // After the player is launched the selection is cleared,
                                        // so the list is back in normal mode on return.
                                        if ((mNodeAdapter != null || mNodesAdapter != null) && isMoreScreenChecked) {
                                            initState();
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> denied, boolean quick) {
                                    }
                                });

                    }

                }

                break;
            case R.id.iv_broadcast:
                // Broadcast selection is refused while multi-screen selection is on, so only one
                // check list is filled at a time.
                if (isMulti) {
                    ToastUtils.showShort("请先取消多分屏选择");
                } else {
                    isBroadcast = true;
                    //广播
                    if (!isMoreBroadcastChecked) {
                        ivBroadcast.setImageResource(R.drawable.ic_cancle);
                        if (Utils.versionCompare(version, "3.0.14") == 1) {
                            mNodesAdapter.setBroadcast(true);
                            mNodesAdapter.setCanCheck(true);
                        } else {
                            mNodeAdapter.setBroadcast(true);
                            mNodeAdapter.setCanCheck(true);
                        }
                        isMoreBroadcastChecked = !isMoreBroadcastChecked;
                    } else {
                        ivBroadcast.setImageResource(R.drawable.broadcast_confirm);
                        if (mCheckList.size() == 0 && mGCheckList.size() == 0) {
                            //将确认图标变为广播图标
                            ivBroadcast.setImageResource(R.drawable.broadcast);
                            if (Utils.versionCompare(version, "3.0.14") == 1) {
                                mCheckList.clear();
                                mNodesAdapter.setBroadcast(false);
                                mNodesAdapter.setCanCheck(false);
                            } else {
                                mGCheckList.clear();
                                mNodeAdapter.setBroadcast(false);
                                mNodeAdapter.setCanCheck(false);
                            }
                            isMoreBroadcastChecked = !isMoreBroadcastChecked;
                        } else {
                            // Unlike multi-screen, opening the broadcast screen keeps the
                            // selection mode on.
                            Intent intent = new Intent(DeviceListActivity.this, BroadcastActivity.class);
                            if (Utils.versionCompare(version, "3.0.14") == 1) {
                                intent.putParcelableArrayListExtra("checkList", mCheckList);
                            } else {
                                intent.putParcelableArrayListExtra("checkList", mGCheckList);
                            }
                            XXPermissions.with(DeviceListActivity.this)
                                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                                    .request(new OnPermission() {

                                        @Override
                                        public void hasPermission(List<String> granted, boolean isAll) {
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void noPermission(List<String> denied, boolean quick) {
                                        }
                                    });
                        }
                    }
                }
                break;
            case R.id.iv_personal:
                startActivity(new Intent(this, PersonalCenterActivity.class));
                break;
            case R.id.layout_search:
                UserInfoBean.DataBean userInfo = getIntent().getParcelableExtra("yonghmsg");
                Intent intent = new Intent(this, SearchActivity.class);
                intent.putExtra("yonghmsg", (Serializable) userInfo);
                startActivity(intent);
                break;
            case R.id.listTypeIv:
                // Toggles between list and card item layouts and tells the active adapter.
                if (listType == 0) {
                    listType = 1;
                    listTypeIv.setImageResource(R.mipmap.icon_list);
                    if (Utils.versionCompare(version, "3.0.14") == 1) {
                        mNodesAdapter.setListType(listType);
                    } else {
                        mNodeAdapter.setListType(listType);
                    }
                } else {
                    listType = 0;
                    listTypeIv.setImageResource(R.mipmap.icon_card);
                    if (Utils.versionCompare(version, "3.0.14") == 1) {
                        mNodesAdapter.setListType(listType);
                    } else {
                        mNodeAdapter.setListType(listType);
                    }
                }
                break;
        }
    }

    @Override
    public void getDistrictloading() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void getDistrictsSuccess(GetDistricDeviceTreeBean twoLevelDevicesBean) {
        if (twoLevelDevicesBean == null) {
            return;
        }
        int code = twoLevelDevicesBean.getCode();
        if (TextUtils.equals("0", String.valueOf(code))) {
            DataBean dNodesList = twoLevelDevicesBean.getData();
            if (dNodesList == null) return;
            int allNum = 0, onlineNum = 0;
            if (dNodesList.getDistrictNode() != null) {
                for (DistrictNodeBean districtNode : dNodesList.getDistrictNode()) {
                    allNum += districtNode.getDeviceCount();
                    onlineNum += districtNode.getDeviceOnlineCount();
                }
            }
            if (dNodesList.getNvrNodes() != null) {
                for (NvrNodesBean nvrNode : dNodesList.getNvrNodes()) {
                    allNum += nvrNode.getDeviceCount();
                    onlineNum += nvrNode.getDeviceOnlineCount();
                }
            }
            if (dNodesList.getIpcNodes() != null) {
                allNum += dNodesList.getIpcNodes().size();
                for (IpcNodesBean ipcNode : dNodesList.getIpcNodes()) {
                    if (ipcNode.getIsOnline() == 1) {
                        onlineNum += 1;
                    }
                }
            }
            // At the root, or with an empty breadcrumb, a single fresh root crumb is built from
            // this response.
            if (districtId.equals("0") || horizontalNodesList.size() == 0) {
                Log.e(TAG, "getDistrictsSuccess: " + districtId);
                HorizontalNodeBeans rootBean = new HorizontalNodeBeans();
                rootBean.setTreeData(dNodesList);
                rootBean.setAllNum(allNum);
                rootBean.setOnline(onlineNum);
                horizontalNodesList.clear();
                horizontalNodesList.add(rootBean);
                mHorizontalNodeAdapter.notifyDataSetChanged();
            }
            // The last crumb is the level just loaded; it receives the counts and the tree data
            // that remove later re-sorts.
            if (horizontalNodesList.size() != 0) {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                Log.e(TAG, "getDistrictsSuccess: " + allNum + " " + onlineNum);
                bean.setAllNum(allNum);
                bean.setOnline(onlineNum);
                bean.setTreeData(dNodesList);
                horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
            }
            dealDeviceList(dNodesList);
        } else {
            // A non-zero code is turned into a message by ErrorCodeUtil together with the stored
            // version.
            ToastManager.show(ErrorCodeUtil.ErrorCode(code, twoLevelDevicesBean.getMsg(), SPUtils.getInstance().getString("version")));
        }
    }

    @Override
    public void getDistrictsFailed(String msg) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void logoutSuccess() {

    }

    @Override
    public void logoutFailed(String msg) {

    }

    @Override
    public void districtinfoPageLoading() {
        if (!isLoadMode) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void districtinfoPageSuccess(DistrictinfoBean districtinfoBean) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (TextUtils.equals("0", String.valueOf(districtinfoBean.getCode()))) {
            DistrictinfoBean.DataBean dataBean = districtinfoBean.getData();
            dataBean.getTotal();
            // A fresh load discards every type, since the district page is the first step of the
            // chain.
            if (!isLoadMode) {
                data.clear();
                dirData.clear();
                nvrData.clear();
                ipcData.clear();
            }
            if (current <= dataBean.getPages() && dataBean.getRecords() != null && dataBean.getRecords().size() != 0) {
                dirData.addAll(dataBean.getRecords());

                // At the root the first crumb is rebuilt with the server's online and total counts
                // under the current root label.
                if ("0".equals(districtId) || horizontalNodesList.size() == 0) {
                    mCurrentDeviceOnlineCount = dataBean.getCurrentDeviceOnlineCount();
                    mCurrentDeviceCount = dataBean.getCurrentDeviceCount();
                    HorizontalNodeBeans beans = new HorizontalNodeBeans();
                    beans.setDistrictId("0");
                    Log.e(TAG, "districtinfoPageSuccess: " + nodeName + "(" + mCurrentDeviceOnlineCount + "/" + mCurrentDeviceCount + ")");
                    beans.setName(nodeName);
                    beans.setOnline(mCurrentDeviceOnlineCount);
                    beans.setAllNum(mCurrentDeviceCount);
                    horizontalNodesList.clear();
                    horizontalNodesList.add(beans);
                    mHorizontalNodeAdapter.notifyDataSetChanged();
                }
                this.data.addAll(dataBean.getRecords());
                mNodesAdapter.setDistrictId(districtId);
                mNodesAdapter.notifyDataSetChanged();
                mNodesAdapter.loadMoreComplete();
            } else {
                this.data.addAll(dataBean.getRecords());
                // The root crumb is refreshed in this branch too, so an empty root still shows its
                // counts.
                if ("0".equals(districtId) || horizontalNodesList.size() == 0) {
                    mCurrentDeviceOnlineCount = dataBean.getCurrentDeviceOnlineCount();
                    mCurrentDeviceCount = dataBean.getCurrentDeviceCount();
                    HorizontalNodeBeans beans = new HorizontalNodeBeans();
                    beans.setDistrictId("0");
                    beans.setName(nodeName);
                    beans.setOnline(mCurrentDeviceOnlineCount);
                    beans.setAllNum(mCurrentDeviceCount);
                    horizontalNodesList.clear();
                    horizontalNodesList.add(beans);
                    mHorizontalNodeAdapter.notifyDataSetChanged();
                }
                mNodesAdapter.notifyDataSetChanged();

                if (!"0".equals(districtId)) {
                    initDataNvr(false);
                } else {
                    // reached last page, call loadMoreEnd
                    mNodesAdapter.loadMoreEnd();
                }
            }
            // Only a fresh load jumps to the top; a load-more keeps the user's place.
            if (!isLoadMode) {
                rvList.scrollToPosition(0);
            }

        } else {
            // A non-zero code marks the footer as failed so the user can retry the page.
            ToastManager.show("获取关联设备错误");
            Log.e(TAG, "districtinfoPageSuccess: " + districtinfoBean.getMsg());
            mNodesAdapter.loadMoreFail();
        }
    }

    @Override
    public void districtinfoPageFailed(String msg) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        try {
            Logger.getLogger("districtinfoPageFailed").warning(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ToastManager.show("设备节点数据获取失败 " + msg);
        }
    }

    @Override
    public void districtdeviceNvrPageLoading() {
    }

    @Override
    public void districtdeviceNvrPageSuccess(NvrInfoBean nvrInfoBean) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (TextUtils.equals("0", String.valueOf(nvrInfoBean.getCode()))) {
            NvrInfoBean.DataBean dataBean = nvrInfoBean.getData();
            int total = dataBean.getTotal();
            if (!isLoadMode) {
                nvrData.clear();
            }
            if (nvrData.size() < total) {
                nvrData.addAll(dataBean.getRecords());
                this.data.addAll(dataBean.getRecords());
                mNodesAdapter.notifyDataSetChanged();
                mNodesAdapter.loadMoreComplete();
            } else {
                this.data.addAll(dataBean.getRecords());
                mNodesAdapter.notifyDataSetChanged();
                // The root has no NVR or camera step, so its footer just ends.
                if (!"0".equals(districtId)) {
                    initDataDistrictIpc(false);
                } else {
                    // reached last page, call loadMoreEnd
                    mNodesAdapter.loadMoreEnd();
                }
            }

        } else {
            ToastManager.show(nvrInfoBean.getMsg());
            Log.e(TAG, "districtinfoPageSuccess: " + nvrInfoBean.getMsg());
            mNodesAdapter.loadMoreFail();
            Log.e(TAG, "districtinfoPageSuccess: 请求数据为空");
        }
    }

    @Override
    public void districtdeviceNvrPageFailed(String msg) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        try {
            Logger.getLogger("districtdeviceNvrPageFailed").warning(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ToastManager.show("NVR节点获取失败 " + msg);
        }
    }

    @Override
    public void dvrNvrIpcInfoLoading() {
        if (!isLoadMode) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
        }
    }

    @Override
    public void dvrNvrIpcInfoSuccess(IpcInfoMoreBean ipcInfoBean) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (TextUtils.equals("0", String.valueOf(ipcInfoBean.getCode()))) {
            IpcInfoMoreBean.DataBean dataBean = ipcInfoBean.getData();
            int total = dataBean.getTotal();
            if (!isLoadMode) {
                this.data.clear();
            }
            this.data.addAll(dataBean.getRecords());
            mNodesAdapter.notifyDataSetChanged();
            if (data.size() < total) {
                // set load more completed
                mNodesAdapter.loadMoreComplete();
            } else {
                // reached last page, call loadMoreEnd
                mNodesAdapter.loadMoreEnd();
            }
            if (!isLoadMode) {
                rvList.scrollToPosition(0);
            }
        } else {
            Log.e(TAG, "districtinfoPageSuccess: 请求数据为空");
            ToastManager.show("请求数据出错");
            Log.e(TAG, "districtinfoPageSuccess: " + ipcInfoBean.getMsg());
            mNodesAdapter.loadMoreFail();
        }
    }

    @Override
    public void dvrNvrIpcInfoFailed(String msg) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        try {
            Logger.getLogger("dvrNvrIpcInfoFailed").warning(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ToastManager.show("NVR对应设备获取失败 " + msg);
        }
    }

    @Override
    public void districtIpcInfoLoading() {
    }

    @Override
    public void districtIpcInfoSuccess(IpcInfoMoreBean ipcInfoBean) {
        if (TextUtils.equals("0", String.valueOf(ipcInfoBean.getCode()))) {
            IpcInfoMoreBean.DataBean dataBean = ipcInfoBean.getData();
            int total = dataBean.getTotal();
            if (!isLoadMode) {
                ipcData.clear();
            }
            if (ipcData.size() < total) {
                ipcData.addAll(dataBean.getRecords());
                data.addAll(dataBean.getRecords());
                mNodesAdapter.notifyDataSetChanged();
                // set load more completed
                mNodesAdapter.loadMoreComplete();
            } else {
                data.addAll(dataBean.getRecords());
                mNodesAdapter.notifyDataSetChanged();
                // reached last page, call loadMoreEnd
                mNodesAdapter.loadMoreEnd();
            }
        } else {
            Log.e(TAG, "districtinfoPageSuccess: 请求数据为空   " + ipcInfoBean.getMsg());
            ToastManager.show(ipcInfoBean.getMessage());
            mNodesAdapter.loadMoreFail();
        }
    }

    @Override
    public void districtIpcInfoFailed(String msg) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }

        try {
            Logger.getLogger("districtIpcInfoFailed").warning(msg);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ToastManager.show("设备获取失败 " + msg);
        }
    }

    @Override
    public void requestFailed(String msg) {
        isRequest = false;
        if (!isLoadMode) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
        ToastManager.show(msg);
    }

    @Override
    public void broadcastApplyFailed(String msg) {
        LogManager.e(msg);
    }

    @Override
    public void broadcastConfirmSuccess(BroadcastBaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        if (TextUtils.equals("0", String.valueOf(baseBean.getCode()))) {
            LogManager.e("查到对应广播");
        } else {
            StringBuffer buffer = new StringBuffer();
            baseBean.getData().getBusyList().size();
            baseBean.getData().getFailList().size();
            if (Utils.versionCompare(version, "3.0.14") == 1) {
                for (IpcInfoMoreBean.DataBean.RecordsBean tempRecordsBean : mCheckList) {
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(tempRecordsBean.getDeviceName());
                }
            } else {
                for (IpcNodesBean tempRecordsBean : mGCheckList) {
                    if (buffer.length() > 0) {
                        buffer.append(",");
                    }
                    buffer.append(tempRecordsBean.getDeviceName());
                }
            }
            buffer.append("");
            LogManager.e("未查到对应广播信息");
        }
    }

    @Override
    public void broadcastConfirmFailed(String msg) {
        LogManager.e(msg);
    }

    @Override
    public void broadcastBreakSuccess(BroadcastBaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        if (TextUtils.equals("0", String.valueOf(baseBean.getCode()))) {
            LogManager.e("关闭对应广播");
        } else {
            LogManager.e("关闭对应广播");
        }
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    @Override
    public void broadcastBreakFailed(String msg) {
        LogManager.e(msg);
        if (client != null) {
            client.stop();
            client = null;
        }
    }

    @Override
    public void getRootSysDistrictCodeSucc(BaseBean baseBean) {
        isRequest = false;
        if (TextUtils.equals("0", String.valueOf(baseBean.getCode()))) {
            Map<String, String> params = new HashMap<>();
            params.put("districtCode", String.valueOf(baseBean.getData()));
            getMvpPresenter().getListAndCountByParentCode(Utils.getHeaderMap(), params);
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            ToastUtils.showShort(baseBean.getMsg());
        }
    }

    @Override
    public void getListAndCountByParentCodeSucc(SysDistrictInfoBean sysDistrictInfoBean) {
        isRequest = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (TextUtils.equals("0", String.valueOf(sysDistrictInfoBean.getCode()))) {
            data.clear();
            dirData.clear();
            nvrData.clear();
            ipcData.clear();
            dirData.addAll(sysDistrictInfoBean.getData());

            // At the root the counts are summed over the child districts, e.g. children with 5/3
            // and 8/6 give a root crumb of 9 online out of 13.
            if ("0".equals(districtId) || horizontalNodesList.size() == 0) {
                mCurrentDeviceOnlineCount = 0;
                mCurrentDeviceCount = 0;
                for (int i = 0; i < sysDistrictInfoBean.getData().size(); i++) {
                    SysDistrictInfoBean.DataBean dataBean = sysDistrictInfoBean.getData().get(i);
                    mCurrentDeviceOnlineCount += dataBean.getDeviceOnlineCount();
                    mCurrentDeviceCount += dataBean.getDeviceCount();
                }
                HorizontalNodeBeans beans = new HorizontalNodeBeans();
                beans.setDistrictId("0");
                Log.e(TAG, "districtinfoPageSuccess: " + nodeName + "(" + mCurrentDeviceOnlineCount + "/" + mCurrentDeviceCount + ")");
                beans.setName(nodeName);
                beans.setOnline(mCurrentDeviceOnlineCount);
                beans.setAllNum(mCurrentDeviceCount);
                horizontalNodesList.clear();
                horizontalNodesList.add(beans);
                mHorizontalNodeAdapter.notifyDataSetChanged();
            }
            data.addAll(sysDistrictInfoBean.getData());
            mNodesAdapter.setDistrictId(districtId);
            mNodesAdapter.notifyDataSetChanged();
            mNodesAdapter.loadMoreComplete();
            // A non-root district continues with its NVRs; the root stops at its districts.
            if (!"0".equals(districtId)) {
                initDataNvr(false);
            } else {
                // reached last page, call loadMoreEnd
                mNodesAdapter.loadMoreEnd();
            }
        } else {
            ToastUtils.showShort(sysDistrictInfoBean.getMsg());
        }
        // Runs after either branch, so the footer also ends on an error code and, for a non-root
        // id, right after the NVR request is sent.
        mNodesAdapter.loadMoreEnd();
    }

    /**
     * SwipeRefreshLayout下拉刷新的接口方法
     */
    @Override
    public void onRefresh() {
        // With at most one crumb the root is reloaded from scratch in the active mode.
        if (horizontalNodesList.size() == 0 || horizontalNodesList.size() == 1) {
            if (SPUtils.getInstance().getBoolean("switchTree", false)) {
                districtId = "0";
                getRootSysDistrictCode();
            } else {
                if (Utils.versionCompare(version, "3.0.14") == 1) {
                    districtId = "0";
                    initDataDistrict(false);
                } else {
                    Map<String, String> params = new HashMap<>(2);
                    params.put("nodeId", "0");
                    params.put("nodeType", "1");
                    getMvpPresenter().getDistrictsRequest(Utils.getHeaderMap(), params);
                }
            }

        } else {
            // Deeper in paged mode the type of the first row picks the reload: district and NVR
            // rows reload the district chain, while camera rows reload the NVR's cameras only when
            // the level was entered from an NVR; an empty list is decided by the flag alone.
            if (Utils.versionCompare(version, "3.0.14") == 1) {
                if (data.size() != 0) {
                    if (data.get(0) instanceof SysDistrictInfoBean.DataBean) {
                        initDataDistrict(false);
                    } else if (data.get(0) instanceof DistrictinfoBean.DataBean.RecordsBean) {
                        initDataDistrict(false);
                    } else if (data.get(0) instanceof NvrInfoBean.DataBean.RecordsBean) {
                        initDataDistrict(false);
                    } else if (data.get(0) instanceof IpcInfoMoreBean.DataBean.RecordsBean) {
                        if (nvrIpcOrDistrictIpc==0){
                            initDataNvrIpc(false);
                        }else {
                            initDataDistrict(false);
                        }
                    }
                } else {
                    if (nvrIpcOrDistrictIpc==0){
                        initDataNvrIpc(false);
                    }else {
                        initDataDistrict(false);
                    }
                }
            } else {
                // Tree mode re-requests the current node with its stored nodeType.
                Map<String, String> params = new HashMap<>(2);
                params.put("nodeId", districtId);
                params.put("nodeType", nodeType + "");
                getMvpPresenter().getDistrictsRequest(Utils.getHeaderMap(), params);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops outstanding presenter requests and cancels the sort task so neither delivers
        // results to a destroyed activity.
        getMvpPresenter().interruptHttp();
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        if (swipeRefreshLayout.isRefreshing()) return;
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            if (data.size() != 0) {
                if (data.get(data.size() - 1) instanceof SysDistrictInfoBean.DataBean) {
                    initDataDistrict(true);
                } else if (data.get(data.size() - 1) instanceof DistrictinfoBean.DataBean.RecordsBean) {
                    initDataDistrict(true);
                } else if (data.get(data.size() - 1) instanceof NvrInfoBean.DataBean.RecordsBean) {
                    initDataNvr(true);
                } else if (data.get(data.size() - 1) instanceof IpcInfoMoreBean.DataBean.RecordsBean) {
                    Log.e(TAG, "onLoadMoreRequested: " + nvrIpcOrDistrictIpc);
                    if (nvrIpcOrDistrictIpc==0){
                        initDataNvrIpc(true);
                    }else if (nvrIpcOrDistrictIpc==1){
                        initDataDistrictIpc(true);
                    }
                }

            }
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (swipeRefreshLayout.isRefreshing()) return;
        if (mNodesAdapter.isLoading()) return;
        if (isRequest) return;
        // A system district row: the current level is snapshotted into the last crumb (a copy of
        // data plus the three page counters) so remove can restore it without a request.
        if (data.get(position) instanceof SysDistrictInfoBean.DataBean) {
            isRequest = true;
            if ("0".equals(districtId)) {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                HorizontalNodeBeans.DataBean dataBean = new HorizontalNodeBeans.DataBean();
                List<Object> temp = new ArrayList<>();
                temp.addAll(data);
                dataBean.setDistrictNode(temp);
                dataBean.setCurrent(current);
                dataBean.setCurrentNvr(currentNvr);
                dataBean.setCurrentIpc(currentIpc);
                bean.setLevelSnapshot(dataBean);
                horizontalNodesList.set(0, bean);
            } else {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                HorizontalNodeBeans.DataBean dataBean = new HorizontalNodeBeans.DataBean();
                List<Object> temp = new ArrayList<>();
                temp.addAll(data);
                dataBean.setDistrictNode(temp);
                dataBean.setCurrent(current);
                dataBean.setCurrentNvr(currentNvr);
                dataBean.setCurrentIpc(currentIpc);
                bean.setLevelSnapshot(dataBean);
                horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
            }
            SysDistrictInfoBean.DataBean dirInfo = (SysDistrictInfoBean.DataBean) data.get(position);
            nodeName = dirInfo.getName();
            // The code becomes districtId, so initDataDistrict asks for its children by
            // districtCode.
            districtId = dirInfo.getCode();

            // Stores the current scroll offset with the level being left.
            if (horizontalNodesList.size() - 1 >= 0) {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                bean.setScrollY(scrollY);
                LogManager.e("存 滚动距离 scrollY = " + scrollY);
                horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
            }
            String districtName = nodeName;
            HorizontalNodeBeans dir = new HorizontalNodeBeans();
            dir.setName(districtName);
            dir.setDistrictId(districtId);
            LogManager.e("存 districtId = " + districtId);
            horizontalNodesList.add(dir);
            Log.e(TAG, "onItemClick: " + districtName);
            mHorizontalNodeAdapter.notifyDataSetChanged();
            rvHorizontalNodeList.scrollToPosition(horizontalNodesList.size() - 1);
            // The new crumb is pushed before the request, so the callbacks see a non-root id and a
            // non-empty breadcrumb and leave the root crumb alone.
            initDataDistrict(false);
            nvrIpcOrDistrictIpc=1;
        } else if (data.get(position) instanceof DistrictinfoBean.DataBean.RecordsBean) {
            isRequest = true;
            if ("0".equals(districtId)) {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                HorizontalNodeBeans.DataBean dataBean = new HorizontalNodeBeans.DataBean();
                List<Object> temp = new ArrayList<>();
                temp.addAll(data);
                dataBean.setDistrictNode(temp);
                dataBean.setCurrent(current);
                dataBean.setCurrentNvr(currentNvr);
                dataBean.setCurrentIpc(currentIpc);
                bean.setLevelSnapshot(dataBean);
                horizontalNodesList.set(0, bean);
            } else {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                HorizontalNodeBeans.DataBean dataBean = new HorizontalNodeBeans.DataBean();
                List<Object> temp = new ArrayList<>();
                temp.addAll(data);
                dataBean.setDistrictNode(temp);
                dataBean.setCurrent(current);
                dataBean.setCurrentNvr(currentNvr);
                dataBean.setCurrentIpc(currentIpc);
                bean.setLevelSnapshot(dataBean);
                horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
            }
            DistrictinfoBean.DataBean.RecordsBean records = (DistrictinfoBean.DataBean.RecordsBean) data.get(position);
            nodeName = records.getDistrictName();
            districtId = records.getDistrictId();

            if (horizontalNodesList.size() - 1 >= 0) {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                bean.setScrollY(scrollY);
                LogManager.e("存 滚动距离 scrollY = " + scrollY);
                horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
            }
            String districtName = nodeName;
            HorizontalNodeBeans dir = new HorizontalNodeBeans();
            dir.setName(districtName);
            dir.setDistrictId(districtId);
            LogManager.e("存 districtId = " + districtId);
            horizontalNodesList.add(dir);
            Log.e(TAG, "onItemClick: " + districtName);
            mHorizontalNodeAdapter.notifyDataSetChanged();
            rvHorizontalNodeList.scrollToPosition(horizontalNodesList.size() - 1);
            initDataDistrict(false);
            nvrIpcOrDistrictIpc=1;
        } else if (data.get(position) instanceof NvrInfoBean.DataBean.RecordsBean) {
            isRequest = true;
            if ("0".equals(districtId)) {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                HorizontalNodeBeans.DataBean dataBean = new HorizontalNodeBeans.DataBean();
                List<Object> temp = new ArrayList<>();
                temp.addAll(data);
                dataBean.setDistrictNode(temp);
                dataBean.setCurrent(current);
                dataBean.setCurrentNvr(currentNvr);
                dataBean.setCurrentIpc(currentIpc);
                bean.setLevelSnapshot(dataBean);
                horizontalNodesList.set(0, bean);
            } else {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                HorizontalNodeBeans.DataBean dataBean = new HorizontalNodeBeans.DataBean();
                List<Object> temp = new ArrayList<>();
                temp.addAll(data);
                dataBean.setDistrictNode(temp);
                dataBean.setCurrent(current);
                dataBean.setCurrentNvr(currentNvr);
                dataBean.setCurrentIpc(currentIpc);
                bean.setLevelSnapshot(dataBean);
                horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
            }
            NvrInfoBean.DataBean.RecordsBean records = (NvrInfoBean.DataBean.RecordsBean) data.get(position);
            nodeName = records.getDeviceName();
            districtId = records.getDeviceId() + "";

            if (horizontalNodesList.size() - 1 >= 0) {
                HorizontalNodeBeans bean = horizontalNodesList.get(horizontalNodesList.size() - 1);
                bean.setScrollY(scrollY);
                LogManager.e("存 滚动距离 scrollY = " + scrollY);
                horizontalNodesList.set(horizontalNodesList.size() - 1, bean);
            }
            String districtName = nodeName;
            HorizontalNodeBeans dir = new HorizontalNodeBeans();
            dir.setName(districtName);
            dir.setDistrictId(districtId);
            LogManager.e("存 districtId = " + districtId);
            dir.setNvrDeviceList(true);
            horizontalNodesList.add(dir);
            mHorizontalNodeAdapter.notifyDataSetChanged();
            rvHorizontalNodeList.scrollToPosition(horizontalNodesList.size() - 1);
            nvrIpcOrDistrictIpc=0;
            initDataNvrIpc(false);
        } else if (data.get(position) instanceof IpcInfoMoreBean.DataBean.RecordsBean) {
            IpcInfoMoreBean.DataBean.RecordsBean ipcInfo = (IpcInfoMoreBean.DataBean.RecordsBean) data.get(position);
            // Outside selection mode the player gets the camera, its row position and the whole
            // data list, and is started for a result so the level reloads on return.
            if (!mNodesAdapter.isCanCheck()) {
                UserInfoBean.DataBean userInfo = getIntent().getParcelableExtra("yonghmsg");

                XXPermissions.with(DeviceListActivity.this)
                        .permission(Permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                MyApplication.setStartTimeclick(System.currentTimeMillis());
                                Intent intent = new Intent(DeviceListActivity.this, VideoPlayActivity.class);
                                intent.putExtra("device", ipcInfo);
                                intent.putExtra("yonghmsg", (Serializable) userInfo);
                                intent.putExtra("click_position", position);
                                intent.putExtra("device_list", (Serializable) data);
                                startActivityForResult(intent, REQUEST_CODE);
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {
                            }
                        });

            } else {
                // Marks the row as checked when the check list already holds a camera with the
                // same device number, so the bean's flag matches the list before toggling.
                if (mNodesAdapter.getCheckList().size() > 0) {
                    for (IpcInfoMoreBean.DataBean.RecordsBean records : mNodesAdapter.getCheckList()) {
                        if (TextUtils.equals(records.getDeviceNum(), ipcInfo.getDeviceNum())) {
                            ipcInfo.setCheck(true);
                        }
                    }
                }
                // The row's two check views are updated directly, so the change shows without
                // redrawing the list.
                ImageView ivSelected = view.findViewById(R.id.iv_device_check);
                ImageView ivSelected2 = view.findViewById(R.id.iv_device_check2);

                if (!mNodesAdapter.isBroadcast()) {
                    // Multi-screen: offline cameras are refused and a camera is toggled while
                    // fewer than 4 are chosen; at 4, only deselecting is allowed.
                    if (mNodesAdapter.getCheckList().size() < 4) {
                        if (ipcInfo.getIsOnline() == 0) {
                            ToastManager.show("离线状态，无法操作", Gravity.CENTER);
                            return;
                        }
                        if (mNodesAdapter.find(ipcInfo)) {
                            ipcInfo.setCheck(false);
                            mNodesAdapter.removeChecked(ipcInfo);
                            ivSelected.setImageResource(R.drawable.ic_login_remember);
                            ivSelected2.setImageResource(R.drawable.ic_login_remember);
                        } else {
                            ipcInfo.setCheck(true);
                            mNodesAdapter.getCheckList().add(ipcInfo);
                            ivSelected.setImageResource(R.drawable.ic_login_selected);
                            ivSelected2.setImageResource(R.drawable.ic_login_selected);
                        }
                    } else {
                        if (mNodesAdapter.find(ipcInfo)) {
                            ipcInfo.setCheck(false);
                            mNodesAdapter.removeChecked(ipcInfo);
                            ivSelected.setImageResource(R.drawable.ic_login_remember);
                            ivSelected2.setImageResource(R.drawable.ic_login_remember);
                        } else {
                            ToastManager.show("一次最多只能添加4台");
                        }
                    }
                } else {
                    // Broadcast: a camera must be online and support voice calls to be selected.
                    if (ipcInfo.getIsOnline() == 0) {
                        ToastManager.show("离线状态，无法操作", Gravity.CENTER);
                        return;
                    }

                    if (ipcInfo.getSupportVoiceCall() == 0) {
                        ToastManager.show("该设备不支持语音广播，无法选择", Gravity.CENTER);
                        return;
                    }

                    //广播选择摄像头不设置数量限制
                    if (mNodesAdapter.find(ipcInfo)) {
                        ipcInfo.setCheck(false);
                        mNodesAdapter.removeChecked(ipcInfo);
                        ivSelected.setImageResource(R.drawable.ic_login_remember);
                        ivSelected2.setImageResource(R.drawable.ic_login_remember);
                    } else {
                        ipcInfo.setCheck(true);
                        mNodesAdapter.getCheckList().add(ipcInfo);
                        ivSelected.setImageResource(R.drawable.ic_login_selected);
                        ivSelected2.setImageResource(R.drawable.ic_login_selected);
                    }
                }

                // Mirrors the adapter's selection into mCheckList, which the buttons and the
                // broadcast use, then refreshes the matching icon.
                mCheckList.clear();
                mCheckList.addAll(mNodesAdapter.getCheckList());
                if (!isBroadcast) {
                    setSettingIcon(mCheckList.size());
                } else {
                    setSettingBroadcastIcon(mCheckList.size());
                }
            }
        }
    }


    // The most recent sort task, kept so onDestroy can cancel it.
    private SortNodesTask task;

    /**
     * AsyncTask<Params, Progress, Result>：
     * Params：启动任务执行的输入参数，比如HTTP请求的Url。
     * Progress：后台任务执行的百分比。
     * Result : 后台执行任务最终返回的结果，比如String。
     * <p>
     * 子类必须实现的方法：doInBackground(Params……)：后台要执行的耗时任务方法。
     * 除了doInBackground方法，还有四个方法:
     * 1、onPreExecute()：该方法会在后台任务执行前被调用，用于进行一些准备工作，比如
     * 显示一个进度条等待组件等。
     * 2、onPostExecute(Result result)：该方法会在后台任务执行完成后被调用，其参数即为
     * 后台任务返回的结果。
     * 3、onProgressUpdate(Progress……):后台任务通过调用publishProgress(Progress……)方法执行的
     * 时候，将会调用该方法。
     * 4、oncancelled()：方法后台任务被取消式，调用此方法。
     * <p>
     * AsyncTask需要在主线程中创建，而且该类只能被执行一次，执行多次将会引发runtime异常
     */
    private class SortNodesTask extends AsyncTask<DataBean, Void, List<Object>> {

        @Override
        protected List<Object> doInBackground(DataBean... params) {
            List<Object> list = new ArrayList<>();
            list.clear();
            districtNodeList.clear();
            nvrNodeList.clear();
            ipcDeviceList.clear();

            if (params[0].getDistrictNode() != null) {
                List<DistrictNodeBean> districtNodeBeans = new ArrayList<>();
                districtNodeBeans.addAll(params[0].getDistrictNode());
                // Names that are empty or null compare as "" and so sort before named nodes.
                Collections.sort(districtNodeBeans, new Comparator<DistrictNodeBean>() {
                    @Override
                    public int compare(DistrictNodeBean dBean1, DistrictNodeBean dBean2) {
                        String p1 = PinyinUtils.getPinYin(TextUtils.isEmpty(dBean1.getDistrictName()) ? "" : dBean1.getDistrictName());
                        String p2 = PinyinUtils.getPinYin(TextUtils.isEmpty(dBean2.getDistrictName()) ? "" : dBean2.getDistrictName());
                        return p1.compareTo(p2);
                    }
                });
                districtNodeList.addAll(districtNodeBeans);
                list.addAll(districtNodeList);
            }
            if (params[0].getNvrNodes() != null) {
                Log.e("222", "setDistrictNodeList: " + params[0].getNvrNodes().size());
                List<NvrNodesBean> nvrNodesBeans = new ArrayList<>();
                nvrNodesBeans.addAll(params[0].getNvrNodes());
                Collections.sort(nvrNodesBeans, new Comparator<NvrNodesBean>() {
                    @Override
                    public int compare(NvrNodesBean nBean1, NvrNodesBean nBean2) {
                        String p1 = PinyinUtils.getPinYin(TextUtils.isEmpty(nBean1.getDeviceName()) ? "" : nBean1.getDeviceName());
                        String p2 = PinyinUtils.getPinYin(TextUtils.isEmpty(nBean2.getDeviceName()) ? "" : nBean2.getDeviceName());
                        return p1.compareTo(p2);
                    }
                });
                // Collections.sort is stable and the split keeps order, so the result is
                // alphabetical within each status. Example: cameras B offline, A online, C online
                // sort to A, B, C and end as A, C, B.
                List<NvrNodesBean> tempList1 = new ArrayList<>();//在线
                List<NvrNodesBean> tempList2 = new ArrayList<>();//离线
                for (NvrNodesBean nvrNodesBean : nvrNodesBeans) {
                    if (nvrNodesBean.getIsOnline() != 0) {
                        tempList1.add(nvrNodesBean);
                    } else {
                        tempList2.add(nvrNodesBean);
                    }
                }
                nvrNodesBeans.clear();
                tempList1.addAll(tempList2);
                nvrNodesBeans.addAll(tempList1);
                nvrNodeList.addAll(nvrNodesBeans);
                list.addAll(nvrNodeList);
            }
            if (params[0].getIpcNodes() != null) {
                Log.e("333", "setDistrictNodeList: " + params[0].getIpcNodes().size());
                List<IpcNodesBean> ipcNodesBeans = new ArrayList<>();
                ipcNodesBeans.addAll(params[0].getIpcNodes());
                Log.e(TAG, "doInBackground: " + ipcNodesBeans.size());

                Collections.sort(ipcNodesBeans, new Comparator<IpcNodesBean>() {
                    @Override
                    public int compare(IpcNodesBean iBean1, IpcNodesBean iBean2) {
                        String p1 = PinyinUtils.getPinYin(TextUtils.isEmpty(iBean1.getDeviceName()) ? "" : iBean1.getDeviceName());
                        String p2 = PinyinUtils.getPinYin(TextUtils.isEmpty(iBean2.getDeviceName()) ? "" : iBean2.getDeviceName());
                        return p1.compareTo(p2);
                    }
                });
                List<IpcNodesBean> tempList1 = new ArrayList<>();//在线
                List<IpcNodesBean> tempList2 = new ArrayList<>();//离线
                for (IpcNodesBean ipcNodesBean : ipcNodesBeans) {
                    if (ipcNodesBean.getIsOnline() != 0) {
                        tempList1.add(ipcNodesBean);
                    } else {
                        tempList2.add(ipcNodesBean);
                    }
                }
                ipcNodesBeans.clear();
                tempList1.addAll(tempList2);
                ipcNodesBeans.addAll(tempList1);
                ipcDeviceList.addAll(ipcNodesBeans);
                list.addAll(ipcDeviceList);
            }

            return list;
        }

        @Override
        protected void onPostExecute(List<Object> list) {
            isRequest = false;
            //doInBackground的返回值将会被传给onPostExecute方法
            mNodeAdapter.setData(list);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            rvList.scrollToPosition(0);
        }
    }

    private void dealDeviceList(DataBean deviceBean) {
        // A null subtree starts no task.
        if (deviceBean == null) return;
        // 每次新建任务，AsyncTask只能执行一次
        task = new SortNodesTask();
        task.execute(deviceBean);
    }


    private void getTerminalInfo() {
        // Reads the logged-in user from the "yonghmsg" extra; without it no terminal lookup is
        // sent.
        UserInfoBean.DataBean dataBean = getIntent().getParcelableExtra("yonghmsg");
        if (dataBean == null) {
            Log.e(TAG, "getTerminalInfo: userInfo null");
            return;
        }
        Log.e(TAG, "getTerminalInfo: " + dataBean.getUserId() + "");
        getMvpPresenter().getTerminalInfoRequest(Utils.getHeaderMap(), String.valueOf(dataBean.getUserId()));
    }

    @Override
    public void getTerminalInfoSuccess(TerminalInfo terminalInfo) {
        if (terminalInfo == null) {
            return;
        }
        int code = terminalInfo.getCode();
        if (TextUtils.equals("0", String.valueOf(code))) {
            terminalData = terminalInfo.getData();
            Map<String, String> params = new HashMap<>();
            params.put("sourceId", terminalData.getDeviceNum());
            String host = Constants.getHost().replace("http://", "").replace("https://", "").split(":")[0];
            Log.e(TAG, "initData: " + host);
            params.put("ip", host);
            getMvpPresenter().broadcastApply(Utils.getHeaderMap(), params);
        } else {
            Log.e(TAG, "getTerminalInfoSuccess: " + ErrorCodeUtil.ErrorCode(code, terminalInfo.getMsg(), SPUtils.getInstance().getString("version")));
            LogManager.e(terminalInfo.getMsg());
        }
    }

    @Override
    public void getTerminalInfoFailed(String msg) {
        LogManager.e(msg);
    }

    // Shown when the audio permission is denied; confirming opens the app's permission settings.
    private void openAppDetails() {
        new XPopup.Builder(this)
                .asConfirm("温馨提示", "没有录音权限将无法正常使用广播功能\n请到 “权限管理” 中授予！", () -> {
                    XXPermissions.gotoPermissionSettings(DeviceListActivity.this);
                }).show();
    }

    @Override
    public void broadcastApplySuccess(BroadcastApplyBean baseBean) {
        if (baseBean == null) {
            return;
        }
        if (TextUtils.equals("0", String.valueOf(baseBean.getCode()))) {
            final String mediaIp = baseBean.getData().getMediaIp();
            final int mediaPort = baseBean.getData().getMediaPort();
            final String mediaPortText = String.valueOf(mediaPort);
            final String mediaSsrc = baseBean.getData().getMediaSsrc();
            mSerialNum = baseBean.getData().getSerialNum();
            if (TextUtils.isEmpty(mediaIp) || TextUtils.isEmpty(mediaPortText) || TextUtils.isEmpty(mediaSsrc)) {
                ToastManager.show("参数缺乏无法进行广播，重试。");
                return;
            }
            XXPermissions.with(DeviceListActivity.this)
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermission() {

                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            Log.e(TAG, "hasPermission: " + 1);
                            client = new AudioClient();
                            // The media IP, port and SSRC come from the apply response; the other
                            // arguments are passed as given.
                            FFcsAudioConfig config = new FFcsAudioConfig(mediaIp, mediaPort, mediaSsrc, 2, "TCP", 1);
                            client.init(config, new FFcsAudioStatusListenr() {
                                @Override
                                public void onStart() {
                                    Log.e("onStart", "hasPermission: " + 1);
                                    targetId = new StringBuffer();
                                    if (Utils.versionCompare(version, "3.0.14") == 1) {
                                        if (mCheckList.size() != 0) {
                                            for (IpcInfoMoreBean.DataBean.RecordsBean tempRecordsBean : mCheckList) {
                                                if (targetId.length() > 0) {
                                                    targetId.append(",");
                                                }
                                                targetId.append(tempRecordsBean.getDeviceNum());
                                            }
                                        }
                                    } else {
                                        if (mGCheckList.size() != 0) {
                                            for (IpcNodesBean tempRecordsBean : mGCheckList) {
                                                if (targetId.length() > 0) {
                                                    targetId.append(",");
                                                }
                                                targetId.append(tempRecordsBean.getDeviceNum());
                                            }
                                        }
                                    }
                                    Log.e(TAG, "onStart: " + targetId.toString());
                                    Map<String, String> params = new HashMap<>();
                                    params.put("sourceId", terminalData.getDeviceNum());
                                    params.put("targetId", targetId.toString());
                                    params.put("serialNum", baseBean.getData().getSerialNum());
                                    getMvpPresenter().broadcastConfirm(Utils.getHeaderMap(), params);
                                }

                                @Override
                                public void onError(String errorText) {
                                    Log.e("onError", "hasPermission: " + 1);
                                }

                                @Override
                                public void onFinish() {
                                    Log.e("onFinish", "hasPermission: " + 1);
                                }

                                @Override
                                public void onFileFinish() {
                                    Log.e("onFileFinish", "hasPermission: " + 1);
                                }
                            });
                            // Started only after init has registered the listener, so onStart is
                            // delivered to it.
                            client.start();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            openAppDetails();
                        }
                    });
        } else {
            LogManager.e("getTerminalInfoSuccess");
        }
    }

    // These interface callbacks are left empty; this screen takes no action on them.
    @Override
    public void broadcastApplySuccess3_5_1(BroadcastApplyBean.DataBean baseBean) {

    }

    @Override
    public void broadcastConfirmSuccess3_5_1(BroadcastBaseBean.DataBean baseBean) {

    }

    @Override
    public void broadcastBreakSuccess3_5_1(BroadcastBaseBean.DataBean baseBean) {
    }
}
