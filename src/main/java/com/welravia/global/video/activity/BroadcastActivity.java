/*
 * Runs a device broadcast screen: it shows devices passed in the launching intent, lets the user
 * pick targets, and then streams microphone audio to them. A start tap fetches terminal info,
 * whose device number goes into a broadcast apply request. The apply reply, in a legacy or a 3.5.1
 * form, gives the media address and SSRC; once recording permission is granted, an AudioClient
 * connects, and its onStart sends a confirm request naming the chosen targets. A stop tap or back
 * press sends a break request, whose callbacks stop the client and, after a back press, finish the
 * page. The stored version string picks both the list or tree layout and, with Utils.is3_5_1,
 * which parameter sets are sent.
 */
package com.welravia.global.video.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.global.video.R;
import com.welravia.global.video.adapter.DistrictNodeAdapter;
import com.welravia.global.video.adapter.DistrictNodesAdapter;
import com.welravia.global.video.adapter.XLinearLayoutManager;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.audio.AudioClient;
import com.welravia.global.video.audio.config.FFcsAudioConfig;
import com.welravia.global.video.audio.listenr.FFcsAudioStatusListenr;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DetailsBean;
import com.welravia.global.video.bean.DistrictinfoBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.NvrInfoBean;
import com.welravia.global.video.bean.SysDistrictInfoBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.mvp.presenter.DistrictTreePresenter;
import com.welravia.global.video.mvp.resultView.DistrictTreeView;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.TitleBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 设备广播
 */
@CreatePresenter(DistrictTreePresenter.class)
public class BroadcastActivity extends AbstractMvpAppCompatActivity<DistrictTreeView, DistrictTreePresenter>
        implements DistrictTreeView, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    /**
     * Shows device names from the legacy confirm, or a count such as "3台" from the 3.5.1 confirm,
     * for targets the server reports as failed; it is cleared at each start tap and by the 3.5.1
     * break.
     */
    @BindView(R.id.tv_fail)
    TextView tvFail;
    @BindView(R.id.rv_blist)
    RecyclerView rvBlist;
    @BindView(R.id.iv_bcast)
    ImageView ivBcast;
    /**
     * Shows how many devices are selected; updated after each selection change in either layout.
     */
    @BindView(R.id.tv_num)
    TextView tvNum;
    /**
     * Same as tvFail, but for targets the server reports as busy.
     */
    @BindView(R.id.tv_busy)
    TextView tvBusy;
    /**
     * Start/stop toggle; onViewClicked and the apply-failure handlers keep its text and icon in
     * step with isStarted.
     */
    @BindView(R.id.tv_start)
    TextView tvStart;
    private LoadingPopupView mBroadcast;
    /**
     * Audio streaming client, created only after recording permission is granted in an
     * apply-success callback. While it is non-null, a stop tap or back press sends a break; the
     * break callbacks stop it and set it back to null.
     */
    private AudioClient client;
    private XLinearLayoutManager layoutManager;
    /**
     * Only one of these two adapters is created, chosen in onCreate by the same version test
     * initData uses, so the item type in data always matches the adapter that shows it.
     */
    private DistrictNodeAdapter mNodeAdapter;
    private DistrictNodesAdapter mNodesAdapter;
    /**
     * Loading popup shown by a start tap; the apply, confirm and break handlers dismiss it, each
     * checking for null because it exists only after the first start tap.
     */
    private LoadingPopupView mLoadingPopup;
    /**
     * Copies of the intent's checkList extra: lists is used when the version test picks the list
     * layout, list otherwise, and their items are what data holds.
     */
    private ArrayList<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> list = null;
    private ArrayList<IpcInfoMoreBean.DataBean.RecordsBean> lists = null;
    //终端信息
    private TerminalInfo.DataBean terminalData;
    /**
     * True from a start tap until a stop tap or a failed start. While true, device taps are
     * ignored.
     */
    private boolean isStarted = false;
    /**
     * Comma-joined device numbers for the legacy confirm, rebuilt on each audio onStart; for
     * example, selected devices numbered 11 and 12 give "11,12". broadcastBreak sends the same
     * string in its non-3.5.1 parameters.
     */
    private StringBuffer targetId = new StringBuffer();
    /**
     * Serial number from the legacy apply reply; broadcastBreak sends it on the non-3.5.1 path.
     */
    private String mSerialNum;
    /**
     * True only after a 3.5.1 confirm returned results. It is cleared by a failed confirm and by
     * the break callbacks. A back press also breaks while client is set (the legacy path, or a
     * 3.5.1 confirm still pending).
     */
    private boolean isCall;
    /**
     * Set only by onBackPressed when a break is needed; the break callbacks then call finish()
     * once the server replies or the request fails.
     */
    private boolean isFinish;
    /**
     * Selection snapshot for the tree layout path; mCheckedRecords plays the same role for the list
     * layout path.
     */
    private ArrayList<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> mCheckedNodes = new ArrayList<>();
    /**
     * Filled by onItemClick from the adapter's check list, and read by onStart and the confirm
     * handlers to build target numbers and to match busy or failed devices.
     */
    private ArrayList<IpcInfoMoreBean.DataBean.RecordsBean> mCheckedRecords = new ArrayList<>();
    //版本
    String version = SPUtils.getInstance().getString("version");
    /**
     * Backing list shared by whichever adapter onCreate creates; initData fills it before the
     * adapter exists. It holds RecordsBean items on the list path and IpcNodesBean items on the
     * tree path, so onItemClick, registered only on the list adapter, can cast without checking.
     */
    private List<Object> data = new ArrayList<>();
    /**
     * Stream id from the 3.5.1 apply reply; the 3.5.1 confirm and broadcastBreak both send it.
     */
    private String mStreamUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadcast);
        ButterKnife.bind(this);
        //初始化标题栏
        titleBar.setCenterText("设备广播")
                .setOnLeftClickListener(new TitleBar.OnLeftClickListener() {
                    @Override
                    public void onClickLeft() {
                        onBackPressed();
                    }
                });
        // initData must run before either adapter is built, because both are given data at
        // creation and onItemClick indexes into it.
        initData();
        // When versionCompare returns 1, the list layout with DistrictNodesAdapter is used and
        // device taps arrive in onItemClick; otherwise the tree layout reports selections through
        // updateCheckState. The same test in initData decides which bean type the intent list is
        // read as.
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            layoutManager = new XLinearLayoutManager(this);
            rvBlist.setLayoutManager(layoutManager);
            mNodesAdapter = new DistrictNodesAdapter(R.layout.layout_item_district_list, data);
            mNodesAdapter.setOnItemClickListener(this);
            // With broadcast mode set, onItemClick takes the branch that has no limit on the
            // number of selected devices.
            mNodesAdapter.setBroadcast(true);
            mNodesAdapter.setCanCheck(true);
            rvBlist.setAdapter(mNodesAdapter);
        } else {
            layoutManager = new XLinearLayoutManager(BroadcastActivity.this);
            rvBlist.setLayoutManager(layoutManager);
            mNodeAdapter = new DistrictNodeAdapter(BroadcastActivity.this);
            rvBlist.setAdapter(mNodeAdapter);
            mNodeAdapter.setData(data);
            mNodeAdapter.setBroadcast(true);
            mNodeAdapter.setCanCheck(true);
            mNodeAdapter.setOnDistrictAdapterItemClickListener(new DistrictNodeAdapter.OnDistrictAdapterItemClickListener() {
                @Override
                public void updateCheckState(List<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> list) {
                    // Tree layout counterpart of mCheckedRecords: it is replaced wholesale with the
                    // adapter's current selection, and its size is shown.
                    mCheckedNodes.clear();
                    mCheckedNodes.addAll(list);
                    tvNum.setText(mCheckedNodes.size() + "");
                }

                @Override
                public void nodeItemClick(GetDistricDeviceTreeBean.DataBean dataBean, GetDistricDeviceTreeBean.DataBean.DistrictNodeBean districtNodeBean, int position) {
                }

                @Override
                public void nodeItemClick(GetDistricDeviceTreeBean.DataBean dataBean, GetDistricDeviceTreeBean.DataBean.NvrNodesBean nvrNodesBean, int position) {
                }

                @Override
                public void deviceItemClick(GetDistricDeviceTreeBean.DataBean.IpcNodesBean ipcNodesBean, int position) {
                }
            });
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Intent i = getIntent();
        // With no checkList extra, data stays empty, so a start tap stops at the "请选择需要广播的设备"
        // toast.
        if (i.getParcelableArrayListExtra("checkList") == null) return;
        // This branch must agree with onCreate's layout choice, since the extra is read as
        // RecordsBean on one path and IpcNodesBean on the other.
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            lists = i.getParcelableArrayListExtra("checkList");
            //不选择，还原数据
            if (lists != null) {
                // Each incoming item is unchecked, so the page starts with nothing selected
                // whatever state the previous screen left on the beans.
                for (IpcInfoMoreBean.DataBean.RecordsBean bean : lists) {
                    //候选状态
                    bean.setCheck(false);
                }
                //批量添加
                data.clear();
                // data is cleared first, so a repeated call cannot duplicate rows.
                data.addAll(lists);
            }
        } else {
            list = i.getParcelableArrayListExtra("checkList");
            //不选择，还原数据
            if (list != null) {
                for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean bean : list) {
                    //候选状态
                    bean.setCheck(false);
                }
                //批量添加
                data.clear();
                data.addAll(list);
            }
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMoreRequested() {

    }

    /**
     * 需要广播设备点击
     *
     * @param adapter
     * @param view
     * @param position
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        //广播状态下不允许操作
        if (isStarted) return;
        // The cast holds because only the list-layout adapter registers this listener, and its
        // items are RecordsBean.
        IpcInfoMoreBean.DataBean.RecordsBean bean = (IpcInfoMoreBean.DataBean.RecordsBean) data.get(position);
        // A bean whose device number already appears in the adapter's check list is marked checked
        // first; the match is by device number, not by object identity.
        if (mNodesAdapter.getCheckList().size() > 0)
            for (IpcInfoMoreBean.DataBean.RecordsBean checked : mNodesAdapter.getCheckList()) {
                if (TextUtils.equals(checked.getDeviceNum(), bean.getDeviceNum())) {
                    bean.setCheck(true);
                }
            }
        // The row's own check icon is swapped directly to show the toggle, without rebinding the
        // row. Since onCreate sets broadcast mode, the first branch below runs and has no count
        // limit; the other branch caps the selection at four.
        ImageView iv_device_check = view.findViewById(R.id.iv_device_check);
        //广播模式下选择设备不限数量
        if (mNodesAdapter.isBroadcast()) {
            //离线设备不可选
            if (bean.getIsOnline() == 0) {
                // Offline devices (isOnline 0) are refused before any toggle, so they never enter
                // the check list.
                ToastManager.show("离线状态，无法操作", Gravity.CENTER);
                return;
            }
            //设备中有，就去掉
            if (!mNodesAdapter.find(bean)) {
                // find decides the toggle: a device not yet in the list is added and shown
                // selected, and one already there is removed and shown unselected.
                bean.setCheck(true);
                mNodesAdapter.getCheckList().add(bean);
                iv_device_check.setImageResource(R.drawable.ic_login_selected);
            } else {
                bean.setCheck(false);
                mNodesAdapter.removeChecked(bean);
                iv_device_check.setImageResource(R.drawable.ic_login_remember);
            }
        } else {
            //批量添加条件
            if (mNodesAdapter.getCheckList().size() < 4) {
                // This path runs only while fewer than four are selected; at four, the else branch
                // below allows only removal. For example, with four devices checked, tapping one
                // of them unchecks it, and tapping a fifth shows the limit toast.
                if (bean.getIsOnline() == 0) {
                    ToastManager.show("离线状态，无法操作", Gravity.CENTER);
                    return;
                }
                //设备中有，就去掉
                if (!mNodesAdapter.find(bean)) {
                    bean.setCheck(true);
                    mNodesAdapter.getCheckList().add(bean);
                    iv_device_check.setImageResource(R.drawable.ic_login_selected);
                } else {
                    bean.setCheck(false);
                    mNodesAdapter.removeChecked(bean);
                    iv_device_check.setImageResource(R.drawable.ic_login_remember);
                }
            } else {
                //查找是否有相同选项
                if (mNodesAdapter.find(bean)) {
                    bean.setCheck(false);
                    mNodesAdapter.removeChecked(bean);
                    iv_device_check.setImageResource(R.drawable.ic_login_remember);
                } else {
                    ToastManager.show("一次最多只能添加4台");
                }
            }
        }
        //同步已选设备
        mCheckedRecords.clear();
        // The snapshot is rebuilt from the adapter after each tap that reaches here; offline taps
        // return early but leave the check list unchanged, so mCheckedRecords stays in step with
        // the adapter.
        mCheckedRecords.addAll(mNodesAdapter.getCheckList());
        tvNum.setText(mCheckedRecords.size() + "");
    }

    //引导用户到设置页授予录音权限
    private void openAppDetails() {
        // Called when recording permission is denied; confirming the dialog opens the app's
        // permission settings. No audio client is created on that path, so client stays null.
        new XPopup.Builder(this)
                .asConfirm("温馨提示", "没有录音权限将无法正常使用广播功能\n请到 “权限管理” 中授予！"
                        , () -> XXPermissions.gotoPermissionSettings(this)).show();
    }

    //页面恢复
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取终端信息，判断是否在广播
     *
     * @param info
     */
    @Override
    public void getTerminalInfoSuccess(TerminalInfo info) {
        if (info == null) return;
        int code = info.getCode();
        // Success is code 0, tested by comparing its string form.
        if (TextUtils.equals("0", String.valueOf(code))) {
            terminalData = info.getData();
            //鉴权成功发送广播
            Map<String, String> header = Utils.getHeaderMap();
            Map<String, String> params = new HashMap<>();
            String ip = Constants.getHost().replace("http://", "").replace("https://", "");
            String hostIp = ip.split(":")[0];
            Log.e(TAG, "initData: " + hostIp);
            //广播参数不同
            if (Utils.is3_5_1) {
                // The 3.5.1 apply sends only the terminal's device number, as sourceNum; the older
                // form sends it as sourceId plus the host IP. terminalData is kept because the
                // confirm and break requests need the same number.
                params.put("sourceNum", terminalData.getDeviceNum());
            } else {
                params.put("sourceId", terminalData.getDeviceNum());
                params.put("ip", hostIp);
            }
            // Continues the start sequence; the apply reply supplies the media endpoint that the
            // audio client connects to.
            getMvpPresenter().broadcastApply(header, params);
        } else {
            if (mLoadingPopup != null) {
                mLoadingPopup.delayDismiss(200);
            }
            // Turns the code and message into display text, using the stored version, before the
            // reset below shows it.
            String error = ErrorCodeUtil.ErrorCode(code, info.getMsg(), SPUtils.getInstance().getString("version"));
            Log.e(TAG, "getTerminalInfoSuccess: " + error);
            LogManager.e(info.getMsg());
            // Resets the button and isStarted as a refused apply does.
            broadcastApplyFailed(error);
        }
    }

    /**
     * 获取终端信息，判断是否在广播
     *
     * @param msg
     */
    @Override
    public void getTerminalInfoFailed(String msg) {
        // Closes the loading popup so the page is usable again after the terminal lookup fails,
        // and resets the button and isStarted as a failed apply does.
        if (mLoadingPopup != null) {
            mLoadingPopup.delayDismiss(200);
        }
        broadcastApplyFailed(msg);
        LogManager.e(msg);
    }

    /**
     * 广播申请
     *
     * @param baseBean
     */
    @Override
    public void broadcastApplySuccess(BroadcastApplyBean baseBean) {
        // Legacy apply reply. On code 0, the media IP, port and SSRC must all be present before
        // audio can start; any other code resets the start button after a delay.
        if (baseBean == null) return;
        int code = baseBean.getCode();
        if (TextUtils.equals("0", String.valueOf(code))) {
            if (mLoadingPopup != null) {
                mLoadingPopup.dismiss();
            }
            String mediaIp = baseBean.getData().getMediaIp();
            int port = baseBean.getData().getMediaPort();
            // mediaPort is the int port as text, so it is never empty (0 becomes "0"); only a
            // missing IP or SSRC fails the check below.
            String mediaPort = String.valueOf(port);
            String mediaSsrc = baseBean.getData().getMediaSsrc();
            // Kept for broadcastBreak; the confirm below reads the same value from the reply
            // again.
            mSerialNum = baseBean.getData().getSerialNum();
            if (TextUtils.isEmpty(mediaIp)
                    || TextUtils.isEmpty(mediaPort)
                    || TextUtils.isEmpty(mediaSsrc)) {
                broadcastApplyFailed("参数缺乏无法进行广播，重试。");
                return;
            }
            //请求目标，启动音频传输
            XXPermissions.with(this)
                    // 录音
                    .permission(Permission.RECORD_AUDIO)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean isAll) {
                            Log.e(TAG, "hasPermission: 1");
                            // The client is assigned before init and start, so a stop tap or back
                            // press made from this point sends a break.
                            client = new AudioClient();
                            //开启socket
                            FFcsAudioConfig config = new FFcsAudioConfig(mediaIp, port, mediaSsrc, 2, "TCP", 7);
                            // The confirm is sent from onStart, after the audio connection is up,
                            // not directly after the apply reply. On this path onError, onFinish
                            // and onFileFinish only log.
                            client.init(config, new FFcsAudioStatusListenr() {
                                @Override
                                public void onStart() {
                                    Log.e("onStart", "hasPermission: 1");
                                    //开始发送消息
                                    targetId = new StringBuffer();
                                    // targetId is rebuilt from the current selection snapshot,
                                    // which takes records or nodes by the same version test as the
                                    // layout.
                                    Map<String, String> params = new HashMap<>();
                                    //判断版本，根据版本定传入参数
                                    if (Utils.versionCompare(version, "3.0.14") == 1) {
                                        if (mCheckedRecords.size() != 0) {
                                            for (IpcInfoMoreBean.DataBean.RecordsBean bean : mCheckedRecords) {
                                                if (targetId.length() > 0)
                                                    targetId.append(",");
                                                targetId.append(bean.getDeviceNum());
                                            }
                                        }
                                    } else {
                                        if (mCheckedNodes.size() != 0) {
                                            for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean bean : mCheckedNodes) {
                                                if (targetId.length() > 0)
                                                    targetId.append(",");
                                                targetId.append(bean.getDeviceNum());
                                            }
                                        }
                                    }
                                    Log.e(TAG, "onStart: " + targetId.toString());
                                    //根据版本判断请求参数
                                    Integer result = Utils.versionCompare(SPUtils.getInstance().getString("version"), "3.5.1");
                                    //3.5.1参数
                                    if (result == 1 || result == 0) {
                                        // A version that compares as 0 or 1 against 3.5.1 sends
                                        // sourceNum and targerNums; older versions send sourceId,
                                        // targetId and the serial number. This test re-reads the
                                        // stored version rather than using Utils.is3_5_1.
                                        params.put("sourceNum", terminalData.getDeviceNum());
                                        params.put("targerNums", targetId.toString());
                                    } else {
                                        params.put("sourceId", terminalData.getDeviceNum());
                                        params.put("targetId", targetId.toString());
                                        params.put("serialNum", baseBean.getData().getSerialNum());
                                    }
                                    //确认广播
                                    getMvpPresenter().broadcastConfirm(Utils.getHeaderMap(), params);
                                }

                                @Override
                                public void onError(String message) {
                                    Log.e("onError", "hasPermission: 1");
                                }

                                @Override
                                public void onFinish() {
                                    Log.e("onFinish", "hasPermission: 1");
                                }

                                @Override
                                public void onFileFinish() {
                                    Log.e("onFileFinish", "hasPermission: 1");
                                }
                            });
                            client.start();
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean isAll) {
                            openAppDetails();
                        }
                    });

        } else {
            //延迟0.3s执行弹框消失
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // This delayed reset matches broadcastApplyFailed but shows the server's
                    // message, or a default text when that message is empty. The 300 ms delay
                    // means it runs after onViewClicked has flipped isStarted to true, so the flip
                    // here returns it to false.
                    if (mLoadingPopup != null) {
                        mLoadingPopup.delayDismiss(200);
                    }
                    LogManager.e("getTerminalInfoSuccess");
                    tvStart.setText("开始广播");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_play);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvStart.setCompoundDrawables(drawable, null, null, null);
                    ToastManager.show(TextUtils.isEmpty(baseBean.getMsg()) ? "广播申请失败" : baseBean.getMsg());
                    isStarted = !isStarted;
                }
            }, 300);
        }
    }

    /**
     * 广播申请
     *
     * @param msg
     */
    @Override
    public void broadcastApplyFailed(String msg) {
        // Reports a failure in the start sequence and restores the start state. It also serves
        // terminal-info failures, a missing user id and incomplete media parameters.
        LogManager.e(msg);
        ToastManager.show(msg);
        //延迟0.3s执行弹框消失
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The post matters when this runs synchronously from getTerminalInfo: the runnable
                // still executes after onViewClicked has set isStarted to true, so the flip below
                // turns it back to false instead of leaving it true.
                if (mLoadingPopup != null) {
                    mLoadingPopup.delayDismiss(200);
                }
                LogManager.e("getTerminalInfoSuccess");
                tvStart.setText("开始广播");
                Drawable drawable = getResources().getDrawable(R.drawable.icon_play);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tvStart.setCompoundDrawables(drawable, null, null, null);
                // Same reset as the refused-apply path: the button returns to "开始广播" and isStarted
                // returns to false.
                isStarted = !isStarted;
            }
        }, 300);
    }

    /**
     * 广播建立
     *
     * @param baseBean
     */
    @Override
    public void broadcastConfirmSuccess(BroadcastBaseBean baseBean) {
        // Legacy confirm reply. The busy and fail lists hold device numbers; each list is turned
        // into device names from the current selection and shown. Both code branches fill the
        // views the same way and differ only in the log line.
        if (baseBean == null) return;
        int code = baseBean.getCode();
        // New buffers for each reply, so names never carry over from an earlier confirm.
        StringBuffer fail = new StringBuffer();
        StringBuffer busy = new StringBuffer();
        if (TextUtils.equals("0", String.valueOf(code))) {
            LogManager.e("查到对应广播");
            // An empty busy or fail list leaves its view untouched; the start tap has already
            // cleared it.
            if (baseBean.getData().getBusyList().size() != 0) {
                if (Utils.versionCompare(version, "3.0.14") == 1) {
                    // The outer loop walks the selection, so names appear in selection order and
                    // numbers outside the selection are dropped. For example, selected devices 11
                    // "Gate" and 12 "Hall" with busy list [12, 99] show "Hall".
                    for (IpcInfoMoreBean.DataBean.RecordsBean bean : mCheckedRecords) {
                        for (String s : baseBean.getData().getBusyList()) {
                            if (TextUtils.equals(s, bean.getDeviceNum())) {
                                if (busy.length() > 0)
                                    busy.append(",");
                                busy.append(bean.getDeviceName());
                            }
                        }
                    }
                } else {
                    for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean bean : mCheckedNodes) {
                        for (String s : baseBean.getData().getBusyList()) {
                            if (TextUtils.equals(s, bean.getDeviceNum())) {
                                if (busy.length() > 0)
                                    busy.append(",");
                                busy.append(bean.getDeviceName());
                            }
                        }
                    }
                }
                tvBusy.setText(busy.toString());
            }
            if (baseBean.getData().getFailList().size() != 0) {
                if (Utils.versionCompare(version, "3.0.14") == 1) {
                    for (IpcInfoMoreBean.DataBean.RecordsBean bean : mCheckedRecords) {
                        for (String s : baseBean.getData().getFailList()) {
                            if (TextUtils.equals(s, bean.getDeviceNum())) {
                                if (fail.length() > 0)
                                    fail.append(",");
                                fail.append(bean.getDeviceName());
                            }
                        }
                    }
                } else {
                    for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean bean : mCheckedNodes) {
                        for (String s : baseBean.getData().getFailList()) {
                            if (TextUtils.equals(s, bean.getDeviceNum())) {
                                if (fail.length() > 0)
                                    fail.append(",");
                                fail.append(bean.getDeviceName());
                            }
                        }
                    }
                }
                tvFail.setText(fail.toString());
            }
        } else {
            if (baseBean.getData().getBusyList().size() != 0) {
                if (Utils.versionCompare(version, "3.0.14") == 1) {
                    for (IpcInfoMoreBean.DataBean.RecordsBean bean : mCheckedRecords) {
                        for (String s : baseBean.getData().getBusyList()) {
                            if (TextUtils.equals(s, bean.getDeviceNum())) {
                                if (busy.length() > 0) {
                                    busy.append(",");
                                }
                                busy.append(bean.getDeviceName());
                            }
                        }
                    }
                } else {
                    for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean bean : mCheckedNodes) {
                        for (String s : baseBean.getData().getBusyList()) {
                            if (TextUtils.equals(s, bean.getDeviceNum())) {
                                if (busy.length() > 0) {
                                    busy.append(",");
                                }
                                busy.append(bean.getDeviceName());
                            }
                        }
                    }
                }
                tvBusy.setText(busy.toString());
            }
            if (baseBean.getData().getFailList().size() != 0) {
                if (Utils.versionCompare(version, "3.0.14") == 1) {
                    for (IpcInfoMoreBean.DataBean.RecordsBean bean : mCheckedRecords) {
                        for (String s : baseBean.getData().getFailList()) {
                            if (TextUtils.equals(s, bean.getDeviceNum())) {
                                if (fail.length() > 0) {
                                    fail.append(",");
                                }
                                fail.append(bean.getDeviceName());
                            }
                        }
                    }
                } else {
                    for (GetDistricDeviceTreeBean.DataBean.IpcNodesBean bean : mCheckedNodes) {
                        for (String s : baseBean.getData().getFailList()) {
                            if (TextUtils.equals(s, bean.getDeviceNum())) {
                                if (fail.length() > 0) {
                                    fail.append(",");
                                }
                                fail.append(bean.getDeviceName());
                            }
                        }
                    }
                }
                tvFail.setText(fail.toString());
            }
            LogManager.e("未查到对应广播信息");
        }
    }

    /**
     * 广播建立失败
     *
     * @param msg
     */
    @Override
    public void broadcastConfirmFailed(String msg) {
        // Clears isCall but leaves client set, so a later stop tap or back press still sends a
        // break.
        LogManager.e(msg);
        ToastManager.show(msg);
        isCall = false;

    }


    @Override
    public void broadcastBreakSuccess(BroadcastBaseBean baseBean) {
        // Legacy break reply. Whatever the code, the audio client is stopped and released, and the
        // page finishes if a back press asked for it.
        if (baseBean == null) return;
        int code = baseBean.getCode();
        if (TextUtils.equals("0", String.valueOf(code))) {
            LogManager.e("关闭对应广播");
        } else {
            LogManager.e("关闭对应广播");
        }
        //对建立广播的连接进行释放
        if (client != null) {
            client.stop();
            client = null;
        }
        if (isFinish) {
            finish();
        }
    }


    /**
     * 关闭广播失败
     */
    @Override
    public void broadcastBreakFailed(String msg) {
        LogManager.e(msg);
        ToastManager.show(msg);
        //对建立广播的连接进行释放
        if (client != null) {
            // Even when the break request fails, the local client is stopped and released and
            // isCall is cleared, so a later back press finishes directly instead of sending
            // another break.
            client.stop();
            client = null;
        }
        isCall = false;
        if (isFinish) {
            finish();
        }
    }

    /**
     * The view interface requires the callbacks from here on; this activity sends none of the
     * matching list, district or logout requests, so they do nothing.
     */
    @Override
    public void requestFailed(String error) {

    }

    /**
     * 获取设备列表
     *
     * @param tree
     */
    @Override
    public void getDistrictsSuccess(GetDistricDeviceTreeBean tree) {

    }

    /**
     * 获取设备列表
     *
     * @param msg
     */
    @Override
    public void getDistrictsFailed(String msg) {

    }

    //获取设备列表 Loading
    @Override
    public void getDistrictloading() {

    }

    /**
     * 获取监控设备列表
     *
     * @param ipc
     */
    @Override
    public void districtIpcInfoSuccess(IpcInfoMoreBean ipc) {

    }

    /**
     * 获取监控设备列表
     *
     * @param msg
     */
    @Override
    public void districtIpcInfoFailed(String msg) {

    }

    /**
     * No-op: the IPC list comes in through the intent instead of being loaded here.
     */
    @Override
    public void districtIpcInfoLoading() {

    }

    /**
     * dvr/nvr下的设备列表
     *
     * @param ipc
     */
    @Override
    public void dvrNvrIpcInfoSuccess(IpcInfoMoreBean ipc) {

    }

    /**
     * dvr/nvr下的设备列表
     *
     * @param msg
     */
    @Override
    public void dvrNvrIpcInfoFailed(String msg) {

    }

    /**
     * No-op, like the other list-loading callbacks.
     */
    @Override
    public void dvrNvrIpcInfoLoading() {

    }

    //-----------退出登录-----------
    @Override
    public void logoutSuccess() {

    }

    /**
     * No-op: this screen does not start a logout.
     */
    @Override
    public void logoutFailed(String msg) {

    }
    //----------------------------

    /**
     * 获取nvr列表 分页
     *
     * @param nvrInfoBean
     */
    @Override
    public void districtdeviceNvrPageSuccess(NvrInfoBean nvrInfoBean) {

    }

    /**
     * 获取nvr列表 分页 失败处理
     *
     * @param msg
     */
    @Override
    public void districtdeviceNvrPageFailed(String msg) {

    }

    /**
     * No-op: this screen requests no NVR pages.
     */
    @Override
    public void districtdeviceNvrPageLoading() {

    }

    /**
     * 区域信息查询
     *
     * @param districtinfoBean
     */
    @Override
    public void districtinfoPageSuccess(DistrictinfoBean districtinfoBean) {

    }

    /**
     * 区域信息查询
     *
     * @param msg
     */
    @Override
    public void districtinfoPageFailed(String msg) {

    }

    /**
     * 区域信息查询 Loading
     */
    @Override
    public void districtinfoPageLoading() {

    }

    /** 获取行政区域编码 */
    @Override
    public void getRootSysDistrictCodeSucc(BaseBean district) {

    }

    /** 根据父级区域编码查询行政区域 */
    @Override
    public void getListAndCountByParentCodeSucc(SysDistrictInfoBean districtInfo) {

    }

    /**
     * 广播申请成功，启动音频传输
     */
    @Override
    public void broadcastApplySuccess3_5_1(BroadcastApplyBean.DataBean baseBean) {
        // 3.5.1 apply reply, which receives the data part directly. It checks the access IP, port
        // and SSRC as the legacy path does, stores the stream id, and then asks for recording
        // permission before starting audio. It does not dismiss the loading popup;
        // broadcastConfirmSuccess3_5_1 and broadcastApplyFailed do.
        if (baseBean == null) return;
        String mediaIp = baseBean.getAccessIp();
        int port = baseBean.getAccessPort();
        String mediaPort = String.valueOf(port);
        String mediaSsrc = baseBean.getSsrc();
        // Stored before the check, so broadcastBreak has it as soon as a client exists.
        mStreamUuid = baseBean.getStreamUuid();
        if (TextUtils.isEmpty(mediaIp)
                || TextUtils.isEmpty(mediaPort)
                || TextUtils.isEmpty(mediaSsrc)) {
            broadcastApplyFailed("参数缺乏无法进行广播，重试。");
            return;
        }
        //请求目标，启动音频传输
        XXPermissions.with(this)
                // 录音
                .permission(Permission.RECORD_AUDIO)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Log.e(TAG, "hasPermission: 1");
                        // As on the legacy path, assigning client here is what makes a later stop
                        // tap or back press send a break.
                        client = new AudioClient();
                        //开启socket
                        FFcsAudioConfig config = new FFcsAudioConfig(mediaIp, port, mediaSsrc, 2, "TCP", 7);
                        client.init(config, new FFcsAudioStatusListenr() {
                            @Override
                            public void onStart() {
                                Log.e("onStart", "hasPermission: 1");
                                //开始发送消息
                                targetId = new StringBuffer();
                                // Targets are sent as a JSON array rather than a comma-joined
                                // string, so the map holds Objects and is serialised with
                                // uploadJson; for example, selected devices 11 and 12 give
                                // targetNums ["11","12"]. targetId stays empty here, because the
                                // 3.5.1 break names the broadcast by streamUuid.
                                Map<String, Object> params = new HashMap<>();
                                List<String> list = new ArrayList<>();
                                //判断版本，根据版本定传入参数
                                if (Utils.versionCompare(version, "3.0.14") == 1) {
                                    if (mCheckedRecords.size() != 0) {
                                        for (int i = 0; i < mCheckedRecords.size(); i++) {
                                            list.add(mCheckedRecords.get(i).getDeviceNum());
                                        }
                                    }
                                } else {
                                    if (mCheckedNodes.size() != 0) {
                                        for (int i = 0; i < mCheckedNodes.size(); i++) {
                                            list.add(mCheckedNodes.get(i).getDeviceNum());
                                        }
                                    }
                                }
                                Log.e(TAG, "onStart: " + targetId.toString());
                                //3.5.1参数
                                params.put("sourceNum", terminalData.getDeviceNum());
                                params.put("targetNums", list);
                                params.put("streamUuid", mStreamUuid);
                                //确认广播
                                getMvpPresenter().broadcastConfirm3_5_1(Utils.getHeaderMap(), HttpClientUtils.uploadJson(params));
                            }

                            @Override
                            public void onError(String message) {
                                Log.e("onError", "hasPermission: 1");
                            }

                            @Override
                            public void onFinish() {
                                // Stops the client when audio finishes but keeps the field set, so
                                // a back press still sends a break and the break callbacks set it
                                // to null.
                                if (client != null) {
                                    client.stop();
                                }
                                Log.e("onFinish", "hasPermission: 1");
                            }

                            @Override
                            public void onFileFinish() {
                                Log.e("onFileFinish", "hasPermission: 1");
                            }
                        });
                        client.start();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean isAll) {
                        // With permission denied, client stays null, so a later stop tap sends no
                        // break.
                        openAppDetails();
                    }
                });
    }

    /**
     * 广播建立成功
     *
     * @param baseBean
     */
    @Override
    public void broadcastConfirmSuccess3_5_1(BroadcastBaseBean.DataBean baseBean) {
        // 3.5.1 confirm reply: the result of each entry is counted, with 1 as busy and 2 as
        // failed, and the counts are shown with the unit 台.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // isCall is set only when at least one result came back. With an empty list, a back press
        // still sends a break, because the audio client is set.
        if (baseBean.getBroadcastInfoList() != null && baseBean.getBroadcastInfoList().size() > 0) {
            isCall = true;
            // Results other than 1 or 2 are counted as neither. For example, results 1, 2, 0, 1
            // show busy "2台" and fail "1台".
            int busyCount = 0, failCount = 0;
            for (DetailsBean bean : baseBean.getBroadcastInfoList()) {
                if (bean.getResult() == 1) {
                    busyCount = busyCount + 1;
                } else if (bean.getResult() == 2) {
                    failCount = failCount + 1;
                }
            }
            tvBusy.setText(busyCount + "台");
            tvFail.setText(failCount + "台");
            ToastManager.show("广播已开启");
        }
    }

    /**
     * 广播关闭
     *
     * @param baseBean
     */
    @Override
    public void broadcastBreakSuccess3_5_1(BroadcastBaseBean.DataBean baseBean) {
        // 3.5.1 break reply: besides stopping and releasing the client, it clears isCall and both
        // status views, and finishes the page if a back press started the break.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        LogManager.e("关闭对应广播");
        ToastManager.show("广播已关闭");
        //对建立广播的连接进行释放
        if (client != null) {
            client.stop();
            client = null;
        }
        isCall = false;
        tvFail.setText("");
        tvBusy.setText("");
        if (isFinish) {
            finish();
        }
    }

    /**
     * 开启或关闭广播
     *
     * @param view
     */
    @SingleClick
    @OnClick({R.id.tv_start})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                // Stop branch: the button returns to its start look and a break is sent only when
                // an audio client exists; otherwise only the UI resets. The end toast is shown in
                // both cases.
                if (isStarted) {
                    tvStart.setText("开始广播");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_play);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvStart.setCompoundDrawables(drawable, null, null, null);
                    //对广播进行释放
                    if (client != null) {
                        if (mBroadcast != null) {
                            mBroadcast.dismiss();
                        }
                        broadcastBreak();
                    }
                    ToastManager.show("广播已结束");
                } else {
                    //判断版本，根据版本定传入参数
                    if (Utils.versionCompare(version, "3.0.14") == 1) {
                        // A start needs at least one selected device, checked on the snapshot that
                        // matches the layout; returning here also skips the isStarted flip at the
                        // end.
                        if (mCheckedRecords.size() == 0) {
                            ToastManager.show("请选择需要广播的设备");
                            return;
                        }
                    } else {
                        if (mCheckedNodes.size() == 0) {
                            ToastManager.show("请选择需要广播的设备");
                            return;
                        }
                    }
                    //显示广播中弹框
                    mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(false)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void beforeShow() {

                                }

                                @Override
                                public void onShow() {
                                }

                                @Override
                                public void onCreated() {
                                }

                                @Override
                                public void onDismiss() {
                                }

                                @Override
                                public boolean onBackPressed() {
                                    return false;
                                }
                            })
                            .asLoading("广播中...")
                            .show();
                    //广播查询状态重置
                    tvFail.setText("");
                    // Busy and fail results from the previous attempt are cleared before a new
                    // one.
                    tvBusy.setText("");
                    tvStart.setText("结束广播");
                    Drawable drawable = getResources().getDrawable(R.drawable.icon_stop);
                    // 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvStart.setCompoundDrawables(drawable, null, null, null);
                    // Starts the request chain; everything after this happens in presenter
                    // callbacks, and a failed step resets the button through broadcastApplyFailed.
                    getTerminalInfo();
                }
                // isStarted flips after either branch, so true means a start was requested and the
                // button reads "结束广播". The apply-failure handlers flip it back, so the flag and
                // the button text must always change together.
                isStarted = !isStarted;
                break;
        }
    }


    /**
     * 获取终端信息，判断是否在广播
     */
    private void getTerminalInfo() {
        // A user id of -1 stops the start here, before any request is sent.
        int userId = Utils.getUserId();
        if (userId == -1) {
            // Called before onViewClicked flips isStarted, but its reset is posted, so the reset
            // still runs after the flip.
            broadcastApplyFailed("用户信息获取不全");
            if (mLoadingPopup != null) {
                mLoadingPopup.dismiss();
            }
            return;
        }
        Map<String, String> header = Utils.getHeaderMap();
        // Looks up the terminal for this user id; its device number is needed by the apply,
        // confirm and break requests.
        getMvpPresenter().getTerminalInfoRequest(header, String.valueOf(userId));
    }

    /**
     * 关闭广播
     */
    private void broadcastBreak() {
        // Break parameters follow Utils.is3_5_1: the 3.5.1 form names the stream by streamUuid,
        // and the older form repeats the source, the comma-joined targets and the serial number.
        // terminalData is already set here, because both callers require client or isCall, and
        // those are set only after a successful apply.
        Map<String, String> params = new HashMap<>();
        if (Utils.is3_5_1) {
            params.put("sourceNum", terminalData.getDeviceNum());
            params.put("streamUuid", mStreamUuid);
        } else {
            params.put("sourceId", terminalData.getDeviceNum());
            params.put("targetId", targetId.toString());
            params.put("serialNum", mSerialNum);
        }
        getMvpPresenter().broadcastBreak(Utils.getHeaderMap(), params);
    }

    /**
     * 界面摧毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding presenter requests once the page is destroyed; onBackPressed delays
        // finish() until the break reply, so the break is not cut off here.
        getMvpPresenter().interruptHttp();
    }

    /**
     * 返回
     */
    @Override
    public void onBackPressed() {
        // Closes the loading popup on either outcome of the back press.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // While a broadcast is marked live or its audio client is set, the page stays open and
        // only the break request is sent. isFinish tells the break callbacks to call finish(), so
        // the request goes out before onDestroy calls interruptHttp.
        if (isCall || client != null) {
            isFinish = true;
            broadcastBreak();
        } else {
            finish();
        }
    }

}
