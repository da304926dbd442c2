/*
 * Shows a camera device's live stream and runs a one-way audio talk call to it, with the device
 * taken from the launching intent. initTitleBar reads the device, asks the presenter for a stream
 * URL when the device is online, and looks up the user's talk terminal. Each initData builds a
 * fresh player fragment before requesting the stream, and requestSuccess hands the returned URL to
 * that player. Channel and network-type choices, and the player's own refresh, full-screen and
 * alarm callbacks, all route back through these methods. A call goes apply, then record permission
 * and a local audio client, then a delayed confirm; the floating button or onDestroy breaks it.
 * State shared across callbacks: isFirst, isCall, client, mStreamUuid and terminalData.
 */
package com.welravia.global.video.video2.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.audio.AudioClient;
import com.welravia.global.video.audio.config.FFcsAudioConfig;
import com.welravia.global.video.audio.listenr.FFcsAudioStatusListenr;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.NavBarUtils;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.video2.bean.DistrictTreeBean;
import com.welravia.global.video.video2.bean.StreamUrlVtwoBean;
import com.welravia.global.video.video2.bean.UserInfoVtwoBean;
import com.welravia.global.video.video2.mvp.presenter.StreamUrlPresenterVtwo;
import com.welravia.global.video.video2.mvp.resultView.StreamUrlViewVtwo;
import com.welravia.global.video.view.PtzFFPlayer;
import com.welravia.global.video.view.TitleBar;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(StreamUrlPresenterVtwo.class)
public class VideoPlayActivityVtwo extends AbstractMvpAppCompatActivity<StreamUrlViewVtwo, StreamUrlPresenterVtwo>
        implements StreamUrlViewVtwo {
    /**
     * These views must be non-null before initTitleBar runs, as it sets texts, the title listener
     * and the spinner adapter on them.
     */
    TitleBar titleBar;
    LinearLayout llDeviceName;
    LinearLayout llCloudVideo;
    LinearLayout llWarnInfo;
    LinearLayout llSpeech;
    TextView tvDeviceName;
    TextView tvStatus;
    LinearLayout titleView;
    FloatingActionButton floatActionButton;
    Spinner spinnerQualityChange;
    /**
     * The player fragment is replaced by a new instance on every initData, and is null until the
     * first one, which is why the loading and error paths check it.
     */
    private PtzFFPlayer mVideoView;
    FrameLayout frameVideoLayout;
    /**
     * Captured once in onCreate while in portrait, then used both as the portrait width and as the
     * landscape height in setFullScreen.
     */
    private int mScreenWidth;
    /**
     * List position p of these three labels maps to sourceChannelId p + 1.
     */
    private String[] arrStreamType = {"标清", "高清", "超清"};
    /**
     * The index into this array is the networkType value sent with the stream request: 0 for UDP,
     * 1 for TCP.
     */
    private String[] arrNetworkType = {"UDP", "TCP"};
    private BottomListPopupView mBottomListPopupView;
    private LoadingPopupView mLoadingPopup;
    /**
     * Stays true until the first stream response, success or failure, and until then blocks the
     * channel popup and the spinner from reloading.
     */
    private boolean isFirst = true;
    private DistrictTreeBean.ResultBean.DeviceListBean mDevice;
    private int networkType = 0;
    /**
     * The channel is 1-based and starts at 1, so the channel popup initially checks position 0.
     */
    private int sourceChannelId = 1;
    /**
     * Zero means offline: no stream request is sent, the status text is shown and the spinner is
     * disabled.
     */
    private int isOnline;
    private boolean isFullScreen = false;
    private static final int REQUEST_CODE = 101;
    /**
     * Read only in the hang-up popup's dismiss callback, where it is cleared when isNeedStop is
     * also true.
     */
    private boolean sipRegisterSuccess;
    private TerminalInfo.DataBean terminalData;
    /**
     * Starts true and is set false by either start-talk response.
     */
    private boolean isNeedStop = true;
    /**
     * Becomes true once a call is confirmed; it blocks a second call and makes onDestroy break the
     * running one.
     */
    private boolean isCall;
    private LoadingPopupView mStopTalkLoadingPopup;
    /**
     * A new audio sender is created for each successful broadcast apply, after record permission
     * is granted.
     */
    private AudioClient client;
    /**
     * Taken from the apply response and sent again with both the confirm and the break request.
     */
    private String mStreamUuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind has to run before initTitleBar, because that method writes to the bound
        // views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        ButterKnife.bind(this);

        initTitleBar();
        initVideoViewSize();
        observeLiveEventBus();
    }

    /**
     * A "RefreshVideo" event reloads the stream with the current channel and network type, but
     * only for an online device; the observer is tied to this activity's lifecycle.
     */
    private void observeLiveEventBus() {
        LiveEventBus.get("RefreshVideo", String.class).observe(this, s -> {
            if (isOnline != 0) {
                Log.e(TAG, "observeLiveEventBus: " + isOnline);
                initData(sourceChannelId, networkType);
            }
        });
    }


    /**
     * Requests IPC info by device id with position 0; the answer arrives in getIpcInfoSuccess or
     * getIpcInfoFailed.
     */
    private void getChannelNum() {
        if (mDevice == null) {
            return;
        }
        getMvpPresenter().getDeviceIpcInfoRequest(Utils.getHeaderMap(),
                String.valueOf(mDevice.getDeviceId()), 0);
    }

    /**
     * Sizes the player box to 16:9 with integer math; for example, a width of 1080 gives a height
     * of 1080 * 9 / 16 = 607.
     */
    private void initVideoViewSize() {
        mScreenWidth = ScreenUtils.getScreenWidth();

        ViewGroup.LayoutParams layoutParams = frameVideoLayout.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenWidth * 9 / 16;
        frameVideoLayout.setLayoutParams(layoutParams);
    }

    /**
     * A new PtzFFPlayer replaces whatever fragment sits in frame_video_layout. Its refresh
     * listener keeps the current sourceChannelId but uses the type the player reports, and the
     * device's PTZ flag drives both PTZ and zoom support.
     */
    private void initVideoView(int networkType) {
        if (mDevice == null) {
            return;
        }
        mVideoView = new PtzFFPlayer();
        mVideoView.setNetworkType(networkType);
        mVideoView.setDeviceNum(mDevice.getDeviceNum());
        mVideoView.setVtwo(true);
        mVideoView.setOnRefreshListener(type -> initData(sourceChannelId, type));
        mVideoView.setOnFullScreenListener(() -> VideoPlayActivityVtwo.this.setFullScreen());
        mVideoView.setOnShowAlarmListener(() -> VideoPlayActivityVtwo.this.setAlarm());
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_video_layout, mVideoView)
                .commit();
        int isSupportPtz = mDevice.getIsSupportPtz();
        mVideoView.setSupportPtz(isSupportPtz);
        mVideoView.setSupportZoom(isSupportPtz);
    }

    /**
     * Opens the warning list for the device, just as the warn-info row in onClick does.
     */
    private void setAlarm() {
        if (mDevice == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, WarnInfoActivityVtwo.class);
        intent.putExtra("device", mDevice);
        startActivity(intent);
    }

    /**
     * Toggles full screen on isFullScreen. The cast below requires the frame's parent to be a
     * LinearLayout. In landscape the box is width * 16 / 9 by width; for example, 1080 gives 1920
     * by 1080.
     */
    private void setFullScreen() {
        if (!isFullScreen) {
            int requestedOrientation = getRequestedOrientation();
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                // The request is skipped when the activity already has that orientation.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) frameVideoLayout.getLayoutParams();
            int widthPixels = mScreenWidth;
            params.width = widthPixels * 16 / 9;
            params.height = widthPixels;
            params.gravity = Gravity.CENTER;
            frameVideoLayout.setLayoutParams(params);
            titleView.setVisibility(View.GONE);
            ScreenUtils.setFullScreen(this);
            if (NavBarUtils.hasNavBar(this)) {
                NavBarUtils.hideBottomUIMenu(this);
            }
        } else {
            // Leaving full screen restores the 16:9 portrait size from initVideoViewSize and shows
            // the title area again.
            int requestedOrientation = getRequestedOrientation();
            if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            ViewGroup.LayoutParams layoutParams = frameVideoLayout.getLayoutParams();
            layoutParams.width = mScreenWidth;
            layoutParams.height = mScreenWidth * 9 / 16;
            frameVideoLayout.setLayoutParams(layoutParams);
            titleView.setVisibility(View.VISIBLE);
            ScreenUtils.setNonFullScreen(this);
            if (NavBarUtils.hasNavBar(this)) {
                NavBarUtils.showBottomUIMenu(this);
                ImmersionBar.with(this).statusBarAlpha(0.1f).init();
            }
        }
        // The flag is flipped after either branch, so the next call goes the other way.
        isFullScreen = !isFullScreen;
    }

    /**
     * The spinner offers the transport choice from arrNetworkType; its position equals
     * networkType.
     */
    private void initVideoQuality() {
        if (isOnline == 0) {
            spinnerQualityChange.setEnabled(false);
            return;
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                arrNetworkType);
        spinnerQualityChange.setAdapter(adapter);
        spinnerQualityChange.setSelection(networkType);
        spinnerQualityChange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // setSelection(networkType) in initVideoQuality fires this callback once on setup,
                // with the type already playing. It starts no second stream request, even after the
                // first response, as its interruptHttp would cancel the terminal lookup.
                if (!isFirst && position != networkType) {
                    // The new position is stored before initData so that later comparisons and the
                    // player see it.
                    networkType = position;
                    initData(sourceChannelId, networkType);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Reads the device from the "device" extra. If the extra is missing, the activity stays
     * without a stream, a terminal lookup or a spinner setup.
     */
    private void initTitleBar() {
        mDevice = getIntent().getParcelableExtra("device");
        if (mDevice == null) {
            return;
        }
        isOnline = mDevice.getIsOnline();
        // Each load starts on networkType 0, so the spinner opens on the first entry.
        networkType = 0;
        String deviceName = mDevice.getDeviceName();
        titleBar.setCenterText(deviceName)
                .setOnLeftClickListener(this::finish);
        tvDeviceName.setText(deviceName);
        if (isOnline == 0) {
            tvStatus.setVisibility(View.VISIBLE);
        } else {
            // The first stream request goes out before the terminal one, which initData's
            // interruptHttp would otherwise cancel.
            initData(sourceChannelId, networkType);
        }
        getTerminalInfo();
        initVideoQuality();
    }

    /**
     * Without that serializable extra no terminal lookup runs, terminalData stays null, and the
     * talk row only shows a toast.
     */
    private void getTerminalInfo() {
        Intent intent = getIntent();
        UserInfoVtwoBean.AccountBean accountBean = (UserInfoVtwoBean.AccountBean) intent.getSerializableExtra("yonghmsg");
        if (accountBean == null) {
            return;
        }
        // The signed-in user's talk terminal (terminalData), asked only when the intent carries an
        // account bean.
        getMvpPresenter().getTerminalInfoRequest(Utils.getHeaderMap(), String.valueOf(Utils.getUserId()));
    }

    /**
     * The player is rebuilt before the device check; initVideoView itself returns early for a null
     * device. The presenter's interruptHttp is called before every new stream request. The request
     * carries v, deviceNum, networkType and sourceChannelId, with position 0.
     */
    private void initData(int sourceChannelId, int networkType) {
        Log.e(TAG, "initData: ");
        initVideoView(networkType);
        if (mDevice == null) {
            return;
        }
        getMvpPresenter().interruptHttp();
        // 获取视频流请求
        Map<String, String> map = new HashMap<>();
        map.put("v", "2.1");
        map.put("deviceNum", mDevice.getDeviceNum());
        map.put("networkType", String.valueOf(networkType));
        map.put("sourceChannelId", String.valueOf(sourceChannelId));
        getMvpPresenter().getStreamUrlRequest(Utils.getHeaderMap(), map, 0);
    }

    /**
     * Dispatches on the clicked view's id; the one Intent is filled only by the branches that
     * navigate.
     */
    @SingleClick
    public void onClick(View view) {
        Intent intent = new Intent();
        if (view.getId() == R.id.ll_device_name) {
            if (mDevice == null) {
                return;
            }
            intent.setClass(this, ChangeDeviceNameActivityVtwo.class);
            intent.putExtra("device", mDevice);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (view.getId() == R.id.ll_cloud_video) {
            if (mDevice == null) {
                return;
            }
            intent.setClass(this, CloudRecordVideoActivityVtwo.class);
            intent.putExtra("device", mDevice);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_warn_info) {
            if (mDevice == null) {
                return;
            }
            intent.setClass(this, WarnInfoActivityVtwo.class);
            intent.putExtra("device", mDevice);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_speech) {
            // A talk request needs both no call in progress and a known terminal; either failure
            // shows a toast and sends nothing.
            if (isCall) {
                ToastManager.show("请勿重复呼叫");
                return;
            }
            if (terminalData == null) {
                ToastManager.show("该用户无终端设备信息");
                return;
            }
            Map<String, String> map = new HashMap<>();
            String host = Constants.getHost().replace("http://", "");
            host = host.replace("https://", "");
            String[] split = host.split(":");
            host = split[0];
            Log.e(TAG, "initData: " + host);
            //sourceNum = 源终端编号(对讲发起方，json发送者的编号)，targetNums = 目标终端编号列表(对讲终端，json接收者的编号)
            map.put("sourceNum", terminalData.getDeviceNum());
            getMvpPresenter().broadcastApply3_5_1(Utils.getHeaderMap(), map);
        } else if (view.getId() == R.id.floatActionButton) {
            // The call is marked ended locally before stopTalk3_5_1 stops the audio and sends the
            // break.
            isCall = false;
            stopTalk3_5_1();
            floatActionButton.hide();
            ToastManager.show("通话结束");
        } else if (view.getId() == R.id.ll_stream_type) {
            arrStreamType = new String[]{"标清", "高清", "超清"};
            // The popup is built only once and then reused on later clicks of the same row.
            if (mBottomListPopupView == null) {
                mBottomListPopupView = new XPopup.Builder(this)
                        .asBottomList("清晰度切换", arrStreamType,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // Positions 0 to 2 map to channels 1 to 3; for example,
                                        // the second item sets 2. Before the first response the
                                        // channel is stored, but it is neither saved nor loaded.
                                        sourceChannelId = position + 1;
                                        if (!isFirst) {
                                            // The chosen channel is saved under
                                            // "default_stream_type" before the reload.
                                            SPUtils.getInstance().put("default_stream_type", sourceChannelId);
                                            initData(sourceChannelId, networkType);
                                        }
                                    }
                                }).setCheckedPosition(sourceChannelId - 1);
            }
            // 打开弹窗
            mBottomListPopupView.show();
        }
    }

    /**
     * Confirming this popup opens the app's permission settings screen.
     */
    private void openAppDetails() {
        new XPopup.Builder(this).asConfirm("温馨提示",
                "没有录音权限将无法正常使用对讲功能\n请到 “权限管理” 中授予！",
                () -> {
                    XXPermissions.gotoPermissionSettings(this);
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result (for example, when the rename screen is left without setting data) changes
        // nothing.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            // The new name updates both labels and mDevice, so screens opened later receive the
            // renamed device.
            String deviceName = data.getStringExtra("deviceName");
            tvDeviceName.setText(deviceName);
            titleBar.setCenterText(deviceName);
            mDevice.setDeviceName(deviceName);
        }
    }

    @Override
    public void ipcInfoLoading() {
        // This loading popup is kept in mLoadingPopup, which the talk and broadcast handlers
        // dismiss.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this).asLoading("加载中...").show();
    }

    @Override
    public void getTerminalInfoSuccess(TerminalInfo terminalInfo) {
        if (terminalInfo == null) {
            return;
        }
        // The code is compared as a string, so both a numeric 0 and the text "0" count as success.
        if (TextUtils.equals("0", String.valueOf(terminalInfo.getCode()))) {
            terminalData = terminalInfo.getData();
        } else {
            LogManager.e(terminalInfo.getMsg());
        }
    }

    @Override
    public void getTerminalInfoFailed(String message) {
        LogManager.e(message);
    }

    @Override
    public void loading() {
        if (mVideoView != null) {
            mVideoView.showLayoutNotice();
        }
    }

    @Override
    public void requestSuccess(StreamUrlVtwoBean streamUrlBean, int position) {
        // isFirst is cleared before the null check, so any response, even an empty one, unlocks
        // the channel and network selectors.
        isFirst = false;
        if (streamUrlBean == null) {
            return;
        }
        // Here success is returnCode "1", unlike the "0" used by the terminal and talk responses.
        if (TextUtils.equals("1", streamUrlBean.getReturnCode())) {
            String streamUrl = streamUrlBean.getRtspUrl();
            if (streamUrl == null) {
                return;
            }
            mVideoView.startPlay(streamUrl);
        } else {
            ToastManager.show(streamUrlBean.getMsg());
            if (mVideoView != null) {
                mVideoView.hideLayoutNotice();
            }
        }
    }

    @Override
    public void requestFailed(String errorMsg, int position) {
        isFirst = false;
        ToastManager.show("播放数据请求失败");
        if (mVideoView != null) {
            mVideoView.hideLayoutNotice();
        }
    }

    @Override
    public void startTalkLoading() {
    }

    @Override
    public void startTalkSuccess(BaseBean baseBean) {
        // The response code may be a String or any other object; both are turned into text before
        // being compared with "0".
        isNeedStop = false;
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (baseBean == null) {
            return;
        }
        String code = "";
        Object objectCode = baseBean.getCode();
        if (objectCode instanceof String) {
            code = (String) objectCode;
        } else {
            code = String.valueOf(objectCode);
        }
        if (TextUtils.equals("0", code)) {
            floatActionButton.show();
            isCall = true;
            ToastManager.show("呼叫成功 开始通话");
        } else {
            String msg = baseBean.getMsg();
            ToastManager.show("呼叫失败: " + msg);
        }
    }

    @Override
    public void startTalkFailed(String errorMsg) {
        isCall = false;
        isNeedStop = false;
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("终端互动请求失败");
    }

    @Override
    public void broadcastApplySuccess3_5_1(BroadcastApplyBean.DataBean bean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        String mediaIp = bean.getAccessIp();
        int port = bean.getAccessPort();
        String mediaPort = String.valueOf(port);
        String mediaSsrc = bean.getSsrc();
        mStreamUuid = bean.getStreamUuid();
        if (TextUtils.isEmpty(mediaIp)
                || TextUtils.isEmpty(mediaPort)
                || TextUtils.isEmpty(mediaSsrc)) {
            ToastManager.show("参数缺乏无法进行广播，重试。");
        } else {
            // The audio client starts only after RECORD_AUDIO is granted; a denial opens the
            // settings prompt instead.
            XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    Log.e(TAG, "hasPermission: 1");
                    // 启动客户端服务
                    client = new AudioClient();
                    FFcsAudioConfig config = new FFcsAudioConfig(mediaIp, port,
                            mediaSsrc, 2, "TCP", 1);
                    // init receives the config and the status listener, and start is called only
                    // after it.
                    client.init(config, new FFcsAudioStatusListenr() {
                        @Override
                        public void onStart() {
                            // 广播confirm
                            Log.e("onStart", "hasPermission: 1");
                            // The device is the only target; if the device is null the list goes
                            // out empty.
                            List<String> targetNums = new ArrayList<String>();
                            if (mDevice != null) {
                                targetNums.add(mDevice.getDeviceNum());
                            }
                            Map<String, Object> map = new HashMap<>();
                            //sourceNum = 源终端编号(对讲发起方，json发送者的编号)，targetNums = 目标终端编号列表(对讲终端，json接收者的编号)
                            map.put("sourceNum", terminalData.getDeviceNum());
                            map.put("targetNums", targetNums);
                            map.put("streamUuid", mStreamUuid);

                            // The confirm is sent from a new thread after a 2000 ms pause, not
                            // from the thread that called onStart.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // 增加停顿
                                        Thread.sleep(2000);
                                        getMvpPresenter().broadcastConfirm3_5_1(Utils.getHeaderMap(),
                                                HttpClientUtils.uploadJson(map));
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            Log.e("onError", "hasPermission: 1");
                        }

                        // When the audio session finishes, the client is stopped.
                        @Override
                        public void onFinish() {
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
                public void noPermission(List<String> denied, boolean quick) {
                    openAppDetails();
                }
            });
        }
    }

    @Override
    public void broadcastConfirmSuccess3_5_1(BroadcastBaseBean.DataBean data) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("呼叫成功 开始通话");
        floatActionButton.show();
        isCall = true;
    }

    @Override
    public void broadcastBreakSuccess3_5_1(BroadcastBaseBean.DataBean data) {
        // The "ended" toast appears only when the hang-up popup exists, that is, once
        // stopTalkLoading has run.
        if (mStopTalkLoadingPopup != null) {
            mStopTalkLoadingPopup.dismiss();
            ToastManager.show("通话结束");
        }
    }

    @Override
    public void broadcastApplyFailed(String errorMsg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("对讲申请失败" + errorMsg);
    }

    @Override
    public void broadcastConfirmFailed(String errorMsg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("对讲开启失败" + errorMsg);
        if (client != null) {
            client.stop();
        }
    }

    @Override
    public void broadcastBreakFailed(String errorMsg) {
        ToastManager.show("对接停止失败" + errorMsg);
        if (mStopTalkLoadingPopup != null) {
            mStopTalkLoadingPopup.dismiss();
        }
    }

    @Override
    public void stopTalkLoading() {
        // This popup is kept so that the break handlers can dismiss it. Its dismiss callback logs
        // a hang-up and clears sipRegisterSuccess only when both flags are set.
        mStopTalkLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        if (sipRegisterSuccess) {
                            if (isNeedStop) {
                                LogManager.e("主动挂断" );
                                sipRegisterSuccess = false;
                            }
                        }
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {
                    }

                    @Override
                    public void beforeShow() {
                    }
                })
                .asLoading("挂断中...").show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pending requests are cancelled before an active call is broken off, so the break
        // itself still goes out; talk audio of a call not yet confirmed stops too.
        getMvpPresenter().interruptHttp();
        if (isCall) {
            stopTalk3_5_1();
        }
        if (client != null) {
            client.stop();
        }
    }

    /**
     * The local audio stops first, then the break is sent with the source terminal and the stream
     * uuid. terminalData must be non-null here; both callers reach this only after a call started,
     * which requires it.
     */
    private void stopTalk3_5_1() {
        if (client != null) {
            client.stop();
        }
        Map<String, String> map = new HashMap<>();
        //sourceNum = 源终端编号(对讲发起方，json发送者的编号)，targetNums = 目标终端编号列表(对讲终端，json接收者的编号)
        map.put("sourceNum", terminalData.getDeviceNum());
        map.put("streamUuid", mStreamUuid);
        getMvpPresenter().broadcastBreak3_5_1(Utils.getHeaderMap(), map);
    }

    @Override
    public void getIpcInfoFailed(String errorMsg, int position) {

    }

    @Override
    public void getIpcInfoSuccess(DeviceIpcInfo info, int position) {

    }
}
