/*
 * Shows the live stream of one camera device and supports swiping to other devices, changing
 * quality and transport, volume, renaming, recordings, alarms and two-way talk. onCreate reads the
 * device bean from the intent in initTitleBar, sizes the frame, subscribes to event-bus messages
 * and registers a connectivity receiver, then calls initData. initData builds a fresh PtzFFPlayer
 * fragment and asks the presenter for a stream URL, and the requestSuccess callbacks start
 * playback. The stored "version" and the "search" extra decide whether the tree bean mDevice or
 * the list bean mDevices is read, and that same three-way check repeats in several methods. Talk
 * runs broadcastApply3_5_1, then an AudioClient whose onStart sends broadcastConfirm3_5_1, and
 * stopTalk3_5_1 ends it with broadcastBreak3_5_1.
 */
package com.welravia.global.video.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.audio.AudioClient;
import com.welravia.global.video.audio.config.FFcsAudioConfig;
import com.welravia.global.video.audio.listenr.FFcsAudioStatusListenr;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.DeviceSpace;
import com.welravia.global.video.bean.DeviceSpaceBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.StreamUrlBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.mvp.presenter.StreamUrlPresenter;
import com.welravia.global.video.mvp.resultView.StreamUrlView;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.NavBarUtils;
import com.welravia.global.video.utils.NetBroadcastReceiver;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.PtzFFPlayer;
import com.welravia.global.video.view.TitleBar;
import com.welravia.z.cityselect.util.GsonUtil;
import com.gyf.barlibrary.ImmersionBar;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.ActivityCollector;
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

/**
 * @describe：视频播放页  设计说明  1、点击单个视频进来会传过来单个设备信息 视频列表滑动切换视频 此时传过来的是 List<Object> deviceList;所以此处应 分别判断到底是 树形接口 还是  列表接口分页接口的bean对象
 */

@CreatePresenter(StreamUrlPresenter.class)
public class VideoPlayActivity extends AbstractMvpAppCompatActivity<StreamUrlView, StreamUrlPresenter> implements StreamUrlView {
    /**
     * Request code for the rename page; onActivityResult only handles results that carry this
     * code.
     */
    private static final int REQUEST_CODE = 101;
    TitleBar titleBar;
    FrameLayout frameVideoLayout;
    LinearLayout llDeviceName;
    Spinner spinnerQualityChange;
    TextView tvDeviceName;
    TextView tvDeviceId;
    TextView tvStatus;
    LinearLayout llWarnInfo;
    SeekBar sbAudio;
    LinearLayout llCloudVideo;
    LinearLayout llSpeech;
    FloatingActionButton floatActionButton;
    LinearLayout llLocalVideo;
    LinearLayout titleView;
    /**
     * Read from the "switchAudio" preference each time a player is built; true starts the slider
     * at zero.
     */
    private boolean isAudio;
    ImageView ivVoice;
    TextView tvTime;
    LinearLayout llStreamType;
    /**
     * Obtained near the end of initTitleBar, so it stays null when initTitleBar returns early for
     * a missing bean.
     */
    private AudioManager mAudioManager;
    private SettingsContentObserver mSettingsContentObserver;
    private String deviceName;
    private String devNum;
    private int devId;
    /**
     * List-page bean; read on newer versions when the page was not opened from search.
     */
    private IpcInfoMoreBean.DataBean.RecordsBean mDevices;
    /**
     * Tree or search bean; read on older versions, or on newer versions when "search" equals
     * "search". initTitleBar fills only one of the two, and playNext overwrites only the one
     * matching the new object.
     */
    private GetDistricDeviceTreeBean.DataBean.IpcNodesBean mDevice;
    /**
     * Rebuilt on every tap of the stream-type entry: two labels when Utils.is3_5_1 is set, three
     * otherwise.
     */
    private String[] arrStreamType = null;
    /**
     * The index doubles as the network type value, so networkType 0 selects "UDP" and 1 selects
     * "TCP" in the spinner.
     */
    private String[] arrNetworkType = {"UDP", "TCP"};
    private PtzFFPlayer mVideoView;
    /**
     * Stays true until the first stream response, success or failure; the spinner and quality
     * popup ignore selections while it is true, so the selection dispatched by setSelection does
     * not start a second request.
     */
    private boolean isFirst = true;
    /**
     * Zero means offline; it also stays zero when no bean was read, which makes onCreate return
     * before any stream request.
     */
    private int isOnline;
    private NetBroadcastReceiver receiver;
    /**
     * Set by onBackPressed during a call so the break callbacks close the page once hang-up
     * finishes.
     */
    private boolean isFinish = false;
    /**
     * 用于展示ipc 加载动画
     */
    private LoadingPopupView mLoadingPopup;
    /**
     * Taken from the bean's getSupportTcp; used as the spinner index and as the "networkType"
     * parameter on the older request path.
     */
    private int networkType = 0;//网络类型
    /**
     * Index of the chosen quality; sent unchanged as "sourceChannelId", or plus one as
     * "definition" when Utils.is3_5_1 is set.
     */
    private int sourceChannelId = 0;//码流类型
    private int spaceCount = 0; // ipc 云存储数量
    private int supportVoiceCall = 0; //是否支持语音对讲
    /**
     * Captured once in portrait by initVideoViewSize and reused for both the portrait and
     * full-screen frame sizes.
     */
    private int mScreenWidth;
    private boolean isFullScreen = false;
    /**
     * True once a call is confirmed; blocks a second apply and makes a back press hang up instead
     * of closing.
     */
    private boolean isCall = false;
    private BottomListPopupView mBottomListPopupView;
    /**
     * Read together with sipRegisterSuccess by the dismiss callbacks of both talk loading popups.
     */
    private boolean isNeedStop = true; //是否需要发送停止接口
    private boolean sipRegisterSuccess; //标记对讲状态

    private long startTime = 0L;
    private long stopTime = 0L;
    private int currentVolume = 0;
    /**
     * Returned by the apply request and sent back with both the confirm and the break request.
     */
    private String mStreamUuid; //3.5.1 对讲申请返回的流 uuid
    /**
     * Set only when terminal info returns code 0; the talk entry refuses to start while it is
     * null, and stopTalk3_5_1 reads its device number.
     */
    private TerminalInfo.DataBean terminalData;
    private LoadingPopupView mStopTalkLoadingPopup;
    /**
     * Created on each permission grant in broadcastApplySuccess3_5_1 and stopped on confirm
     * failure, hang-up, audio finish and destroy.
     */
    private AudioClient client;
    /**
     * Read once when the activity object is constructed; every version branch in the class
     * compares this value.
     */
    String version = SPUtils.getInstance().getString("version");
    /**
     * The "search" intent extra; on newer versions the value "search" selects mDevice instead of
     * mDevices.
     */
    private String search; //是否是搜索页
    /**
     * Index in deviceList of the device now playing; -1 turns off swipe switching.
     */
    private int clickPosition = -1; //列表点击position
    /**
     * Replaced by the "device_list" extra only when a click position was passed; it may hold other
     * objects, and only the two device bean types are playable.
     */
    private List<Object> deviceList = new ArrayList<>(); //视频列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Views must be bound before initTitleBar, which writes to them right away.
        ButterKnife.bind(this);
        // Runs first because it fills devNum, isOnline and networkType, which the size setup, the
        // early returns and initData all need.
        initTitleBar();
        initVideoViewSize();
        observeLiveEventBus();

        // Only a result of exactly 1 shows the local recording entry; any other result hides it.
        if (Utils.versionCompare(version, "3.0.15") == 1) {
            llLocalVideo.setVisibility(View.VISIBLE);
        } else {
            llLocalVideo.setVisibility(View.GONE);
        }

        //获取当前手机的网络连接状态
        receiver = new NetBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);

        // An offline device gets no request and no player, since initVideoView is only reached
        // through initData.
        if (isOnline == 0) {
            return;
        }
        // Without a connection nothing is requested here; a later "RefreshVideo" event starts the
        // stream.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("\u8bf7\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u662f\u5426\u6b63\u5e38");
            return;
        }
        //用户默认设置 码流类型
        SPUtils.getInstance().put("is_first_open", false);
        SPUtils.getInstance().put("default_stream_type", 0);

        //首次进来不会回调 如 setSelection 需主动调用请求
        initData(sourceChannelId, networkType);
    }

    /**
     * 滑动视频列表 切换上下个视频
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //滑动事件虽然已在播放器内进行实现 但是滑动以后存在 手指抬起问题  需在 此事件内对手指抬起事件进行处理  左右滑动 去切换视频
        if (isFullScreen) {
            // Only finger-up in full screen is handled; the start point comes from the static
            // PtzFFPlayer.oldX, which the player records, and 0 there means no start was recorded.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mVideoView != null) {
                    if (PtzFFPlayer.oldX != 0 && clickPosition != -1 && deviceList.size() > 0) {
                        // A positive value means the finger ended left of where it began; for
                        // example, oldX 900 and an up event at 400 give 500, which lands in the
                        // 300 to 5000 window and moves to the next device.
                        float x = PtzFFPlayer.oldX - event.getX();
                        if (x > 300 && x < 5000) {
                            // At the last index a toast is shown; the loop below then finds
                            // nothing to play.
                            if (clickPosition + 1 >= deviceList.size()) {
                                ToastUtils.showShort("\u5230\u5e95\u4e86");
                            }
                            // Scans forward past entries that are not device beans and plays the
                            // first bean it finds; clickPosition is updated before playNext so the
                            // next swipe starts from there.
                            for (int i = clickPosition + 1; i <= deviceList.size(); i++) {
                                if (i < deviceList.size()) {
                                    Object object = deviceList.get(i);
                                    if (object instanceof IpcInfoMoreBean.DataBean.RecordsBean || object instanceof GetDistricDeviceTreeBean.DataBean.IpcNodesBean) {
                                        clickPosition = i;
                                        playNext(object);
                                        break;
                                    }
                                } else {
                                    ToastUtils.showShort("\u5230\u5e95\u4e86");
                                }
                            }
                        } else if (x < -300 && x > -5000) {
                            //滑动切换上一个
                            if (clickPosition - 1 < 0) {
                                ToastUtils.showShort("\u5230\u5e95\u4e86");
                            }
                            // Scans backward past non-bean entries; a toast shows when index 0 is
                            // reached without finding a bean.
                            for (int i = clickPosition - 1; i >= 0; i--) {
                                Object object = deviceList.get(i);
                                if (object instanceof IpcInfoMoreBean.DataBean.RecordsBean || object instanceof GetDistricDeviceTreeBean.DataBean.IpcNodesBean) {
                                    clickPosition = i;
                                    playNext(object);
                                    break;
                                } else {
                                    if (i == 0) {
                                        ToastUtils.showShort("\u5230\u5e95\u4e86");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Loads the swiped-to bean into the matching field, then refreshes the title, labels and talk
     * state as initTitleBar does, and requests its stream.
     */
    private void playNext(Object object) {
        if (object instanceof IpcInfoMoreBean.DataBean.RecordsBean) {
            this.mDevices = (IpcInfoMoreBean.DataBean.RecordsBean) object;
        } else if (object instanceof GetDistricDeviceTreeBean.DataBean.IpcNodesBean) {
            this.mDevice = (GetDistricDeviceTreeBean.DataBean.IpcNodesBean) object;
        }
        // Same three-way branch as initTitleBar; when the bean it needs is null the method returns
        // without requesting a stream.
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            if (!TextUtils.isEmpty(search) && TextUtils.equals(search, "search")) {
                if (mDevice == null) {
                    return;
                }
                isOnline = mDevice.getIsOnline();
                networkType = mDevice.getSupportTcp();
                deviceName = mDevice.getDeviceName();
                // As in the newer branches of initTitleBar, the title's back action goes through
                // onBackPressed, so a running call is ended before the page closes.
                titleBar.setCenterText(deviceName).setOnLeftClickListener(this::onBackPressed);
                tvDeviceName.setText(deviceName);
                devNum = mDevice.getDeviceNum();
                devId = mDevice.getDeviceId();
                Log.e(TAG, "initTitleBar: " + devNum);
                tvDeviceId.setText(String.valueOf(devNum));
                if (isOnline == 0) {
                    tvStatus.setVisibility(View.VISIBLE);
                }
                spaceCount = mDevice.getDeviceSpaceCount();
                supportVoiceCall = mDevice.getSupportVoiceCall();
                // A value of 1 shows the talk entry and starts an async terminal lookup;
                // terminalData is filled later by getTerminalInfoSuccess.
                if (supportVoiceCall == 1) {
                    llSpeech.setVisibility(View.VISIBLE);
                    getTerminalInfo();
                } else {
                    llSpeech.setVisibility(View.GONE);
                }
            } else {
                if (mDevices == null) {
                    return;
                }
                isOnline = mDevices.getIsOnline();
                networkType = mDevices.getSupportTcp();
                deviceName = mDevices.getDeviceName();
                titleBar.setCenterText(deviceName).setOnLeftClickListener(this::onBackPressed);
                tvDeviceName.setText(deviceName);
                devNum = mDevices.getDeviceNum();
                devId = mDevices.getDeviceId();
                Log.e(TAG, "initTitleBar: " + devNum);
                tvDeviceId.setText(String.valueOf(devNum));
                spaceCount = mDevices.getDeviceSpaceCount();
                supportVoiceCall = mDevices.getSupportVoiceCall();
                if (supportVoiceCall == 1) {
                    llSpeech.setVisibility(View.VISIBLE);
                    getTerminalInfo();
                } else {
                    llSpeech.setVisibility(View.GONE);
                }
            }
        } else {
            if (mDevice == null) {
                return;
            }
            isOnline = mDevice.getIsOnline();
            networkType = mDevice.getSupportTcp();
            deviceName = mDevice.getDeviceName();
            // On the older branch the back action closes the page directly and skips the hang-up
            // in onBackPressed.
            titleBar.setCenterText(deviceName).setOnLeftClickListener(this::finish);
            tvDeviceName.setText(deviceName);
            devNum = mDevice.getDeviceNum();
            devId = mDevice.getDeviceId();
            Log.e(TAG, "initTitleBar: " + devNum);
            tvDeviceId.setText(String.valueOf(devNum));
            spaceCount = mDevice.getDeviceSpaceCount();
            supportVoiceCall = mDevice.getSupportVoiceCall();
            if (supportVoiceCall == 1) {
                llSpeech.setVisibility(View.VISIBLE);
                getTerminalInfo();
            } else {
                llSpeech.setVisibility(View.GONE);
            }
        }
        // Keeps the current quality index but uses the new device's network type.
        initData(sourceChannelId, networkType);
    }

    /**
     * Both observers are bound to this activity's lifecycle through observe(this, ...), so they
     * stop delivering after destroy.
     */
    private void observeLiveEventBus() {
        //回放 播放器内点  跳转到实时视频页
        LiveEventBus.get("RefreshVideo", String.class)
                .observe(this, value -> {
                    // Offline devices ignore refresh requests, matching the early return in
                    // onCreate.
                    if (isOnline == 0) {
                        return;
                    }
                    // Re-requests with the current settings; initData replaces the player fragment
                    // with a new one.
                    initData(sourceChannelId, networkType);
                });

        LiveEventBus.get("networkChanges", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String netState) {
                // "2" warns about mobile data only when connected, and "0" warns only when not
                // connected.
                if (!StringUtils.isEmpty(netState)) {
                    // Connectivity is rechecked when the event arrives, so the toast reflects the
                    // state at that moment and not only the value sent.
                    boolean connected = NetworkUtils.isConnected();
                    if ("2".equals(netState)) { //当前网络为移动数据
                        if (connected) {
                            ToastManager.show("\u60a8\u5f53\u524d\u7f51\u7edc\u4e3a\u79fb\u52a8\u6570\u636e\u6d41\u91cf,\u8bf7\u6ce8\u610f\u6d41\u91cf\u4f7f\u7528");
                        }
                    } else if ("0".equals(netState)) { //无网络
                        //如果网络已连接 ：不提示
                        //如果无网络提示没网络，请检查网络
                        if (!connected) {
                            ToastManager.show("\u7f51\u7edc\u5df2\u65ad\u5f00,\u8bf7\u68c0\u67e5\u7f51\u7edc");
                        }
                    }
                }
            }
        });
    }

    /**
     * 初始化视频窗口大小
     */
    private void initVideoViewSize() {
        // The frame is sized to 16:9 of the screen width, e.g. width 1080 gives 1080 * 9 / 16 =
        // 607 after integer division.
        mScreenWidth = ScreenUtils.getScreenWidth(); //屏幕宽度
        ViewGroup.LayoutParams layoutParams = frameVideoLayout.getLayoutParams();
        layoutParams.width = mScreenWidth;
        layoutParams.height = mScreenWidth * 9 / 16;
        frameVideoLayout.setLayoutParams(layoutParams);
    }

    /**
     * 初始化播放器画面显示
     */
    private void initVideoView(int networkTypeNew) {
        // Returns early without the needed bean, the same check initData makes right after calling
        // this.
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            if (!TextUtils.isEmpty(search) && TextUtils.equals(search, "search")) {
                if (mDevice == null) {
                    return;
                }
            } else {
                if (mDevices == null) {
                    return;
                }
            }
        } else {
            if (mDevice == null) {
                return;
            }
        }

        mVideoView = new PtzFFPlayer();
        // Network type and device number are set before the fragment is committed, so the player
        // has them when it starts.
        mVideoView.setNetworkType(networkTypeNew);
        mVideoView.setDeviceNum(devNum);
        // The callback's value is passed on as the network type, not as a quality; the current
        // quality is read from the field.
        mVideoView.setOnRefreshListener(refreshNetworkType -> {
            initData(sourceChannelId, refreshNetworkType);
        });

        // The player's full-screen control toggles orientation and frame size through
        // setFullScreen.
        mVideoView.setOnFullScreenListener(() -> {
            setFullScreen();
        });
        mVideoView.setOnShowAlarmListener(() -> {
            setAlarm();
        });

        //替换Fragment
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_video_layout, mVideoView).commit();


        // setProgress here triggers the slider listener from initTitleBar, which also sets the
        // system music volume; with maxAudio 15 and audio off the slider and volume become 15 / 2
        // = 7.
        isAudio = SPUtils.getInstance().getBoolean("switchAudio", false);
        int maxAudio = SPUtils.getInstance().getInt("maxAudio", 100);
        if (isAudio) {
            sbAudio.setProgress(0);
            mVideoView.setVolume(isAudio);
        } else {
            sbAudio.setProgress(maxAudio / 2);
            mVideoView.setVolume(isAudio);
        }

    }


    /**
     * @describe：跳转告警信息页
     */
    private void setAlarm() {
        // The alarm page receives the numeric devId under the key "device".
        Intent intent = new Intent();
        intent.setClass(this, WarnInfoActivity.class);
        intent.putExtra("device", devId);
        startActivity(intent);
    }

    /**
     * 全屏按钮
     */
    private void setFullScreen() {
        // Landscape size uses the saved portrait width as the new height: width 1080 gives a 1920
        // by 1080 frame, centered.
        if (!isFullScreen) { //切换全屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            // The cast expects the frame's parent to be a LinearLayout, since gravity is set on
            // these params.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) frameVideoLayout.getLayoutParams();
            layoutParams.width = mScreenWidth * 16 / 9;
            layoutParams.height = mScreenWidth;
            layoutParams.gravity = Gravity.CENTER;
            frameVideoLayout.setLayoutParams(layoutParams);
            titleView.setVisibility(View.GONE);
            ScreenUtils.setFullScreen(this);
            if (NavBarUtils.hasNavBar(this)) {
                NavBarUtils.hideBottomUIMenu(this);
            }
        } else {//切换竖屏
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            //设置竖屏时候播放器宽高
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
        // Flipped only after the layout change, so onBackPressed and the swipe handler see the new
        // mode.
        isFullScreen = !isFullScreen;
    }

    /**
     * 初始化网络类型选择
     */
    private void initVideoQuality() {
        if (isOnline == 0) {
            spinnerQualityChange.setEnabled(false);
            return;
        }

        // Shadows the field with a fresh read of the same preference.
        String version = SPUtils.getInstance().getString("version");

        // 按与 3.5.1 的版本比较结果决定是否允许切换网络类型
        Integer compare = Utils.versionCompare(version, "3.5.1");
        // Results 1 and 0 disable the spinner without an adapter; any other result gets the
        // UDP/TCP list.
        if (compare == 1 || compare == 0) {
            spinnerQualityChange.setEnabled(false);
            return;
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, arrNetworkType);
        spinnerQualityChange.setAdapter(arrayAdapter);
        // Expects networkType to be 0 or 1 so it indexes arrNetworkType.
        spinnerQualityChange.setSelection(networkType);
        spinnerQualityChange.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // After the first stream response, a choice stores the new transport and
                // re-requests the stream with it.
                if (isFirst == false) {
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
     * 初始化 数据信息
     */
    private void initTitleBar() {

        Intent intent = getIntent();
        // Anything that is not a list bean is cast to the tree bean; a missing extra leaves both
        // fields null and the branch below returns early.
        Parcelable parcelableExtra = intent.getParcelableExtra("device");
        clickPosition = intent.getIntExtra("click_position", -1);
        if (clickPosition != -1) {
            deviceList = (List<Object>) getIntent().getSerializableExtra("device_list");
        }

        if (parcelableExtra instanceof IpcInfoMoreBean.DataBean.RecordsBean) {
            mDevices = (IpcInfoMoreBean.DataBean.RecordsBean) parcelableExtra;
            Log.e(TAG, "mDevices: " + GsonUtil.getString(mDevices));
        } else {
            mDevice = (GetDistricDeviceTreeBean.DataBean.IpcNodesBean) parcelableExtra;
            Log.e(TAG, "mDevice: " + GsonUtil.getString(mDevice));
        }

        search = intent.getStringExtra("search");
        // 1  设备 列表页进入
        // 2  搜索页进入
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            if (!TextUtils.isEmpty(search) && TextUtils.equals(search, "search")) {
                if (mDevice == null) {
                    return;
                }
                isOnline = mDevice.getIsOnline();
                networkType = mDevice.getSupportTcp();
                deviceName = mDevice.getDeviceName();
                titleBar.setCenterText(deviceName).setOnLeftClickListener(this::onBackPressed);
                tvDeviceName.setText(deviceName);
                devNum = mDevice.getDeviceNum();
                devId = mDevice.getDeviceId();
                Log.e(TAG, "initTitleBar: " + devNum);
                tvDeviceId.setText(String.valueOf(devNum));
                if (isOnline == 0) {
                    tvStatus.setVisibility(View.VISIBLE);
                }
                spaceCount = mDevice.getDeviceSpaceCount();
                supportVoiceCall = mDevice.getSupportVoiceCall();
                if (supportVoiceCall == 1) {
                    llSpeech.setVisibility(View.VISIBLE);
                    getTerminalInfo();
                } else {
                    llSpeech.setVisibility(View.GONE);
                }
            } else {
                if (mDevices == null) {
                    return;
                }
                isOnline = mDevices.getIsOnline();
                networkType = mDevices.getSupportTcp();
                deviceName = mDevices.getDeviceName();
                titleBar.setCenterText(deviceName).setOnLeftClickListener(this::onBackPressed);
                tvDeviceName.setText(deviceName);
                devNum = mDevices.getDeviceNum();
                devId = mDevices.getDeviceId();
                Log.e(TAG, "initTitleBar: " + devNum);
                tvDeviceId.setText(String.valueOf(devNum));
                if (isOnline == 0) {
                    tvStatus.setVisibility(View.VISIBLE);
                }
                spaceCount = mDevices.getDeviceSpaceCount();
                supportVoiceCall = mDevices.getSupportVoiceCall();
                if (supportVoiceCall == 1) {
                    llSpeech.setVisibility(View.VISIBLE);
                    getTerminalInfo();
                } else {
                    llSpeech.setVisibility(View.GONE);
                }
            }
        } else {
            if (mDevice == null) {
                return;
            }
            isOnline = mDevice.getIsOnline();
            networkType = mDevice.getSupportTcp();
            deviceName = mDevice.getDeviceName();
            titleBar.setCenterText(deviceName).setOnLeftClickListener(this::finish);
            tvDeviceName.setText(deviceName);
            devNum = mDevice.getDeviceNum();
            devId = mDevice.getDeviceId();
            Log.e(TAG, "initTitleBar: " + devNum);
            tvDeviceId.setText(String.valueOf(devNum));
            if (isOnline == 0) {
                tvStatus.setVisibility(View.VISIBLE);
            }
            spaceCount = mDevice.getDeviceSpaceCount();
            supportVoiceCall = mDevice.getSupportVoiceCall();
            if (supportVoiceCall == 1) {
                llSpeech.setVisibility(View.VISIBLE);
                getTerminalInfo();
            } else {
                llSpeech.setVisibility(View.GONE);
            }
        }

        // Must follow the branch above because it reads isOnline and networkType.
        initVideoQuality();
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        registerVolumeChangeReceiver(); //音量监听注册

        // The maximum is stored as "maxAudio" so initVideoView can compute the slider's
        // half-volume start.
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC); // 获取系统最大音量
        Log.e(TAG, "maxVolume: " + maxVolume);
        SPUtils.getInstance().put("maxAudio", maxVolume);

        currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC); // 获取当前值
        Log.e(TAG, "currentVolume: " + currentVolume);
        // The slider spans 0 to the system maximum and starts at the current music volume.
        sbAudio.setMax(maxVolume);
        sbAudio.setProgress(currentVolume);
        sbAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flag 0 changes the volume without showing the system volume UI; progress 0 also
                // swaps the icon to the muted one.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0); // 设置音量
                if (mVideoView != null) { //播放过程中手动切换静音
                    mVideoView.setVolumeChange(progress);
                }
                if (progress == 0) {
                    ivVoice.setImageResource(R.mipmap.icon_slice);
                } else {
                    ivVoice.setImageResource(R.drawable.vmin);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    /**
     * @describe：获取终端设备信息   对讲所需目标端设备号
     */
    private void getTerminalInfo() {
        // The user bean comes from the "yonghmsg" extra; without it there is no terminal info and
        // the talk entry later shows a toast.
        UserInfoBean.DataBean userInfo = getIntent().getParcelableExtra("yonghmsg");
        if (userInfo == null) {
            Log.e(TAG, "getTerminalInfo: userInfo null");
            return;
        }
        Map<String, String> headerMap = Utils.getHeaderMap();
        Map<String, String> map = new HashMap<>(4);
        // The key "targeiId" carries the device number; the user id is sent in the body and again
        // as a separate argument.
        map.put("targeiId", devNum);
        map.put("userId", String.valueOf(userInfo.getUserId()));
        Log.e(TAG, "getTerminalInfo: " + String.valueOf(userInfo.getUserId()));
        getMvpPresenter().getTerminalInfoRequest(headerMap, map, String.valueOf(userInfo.getUserId()));
    }

    /**
     * 初始化数据 初始化ipc码流
     */
    private void initData(int sourceChannelIdNew, int networkTypeNew) {
        // The flag chooses the parameter set: with it set, a high-quality choice at index 1 sends
        // "definition"=2 and "network"=3; without it, the same choice sends "sourceChannelId"=1
        // and the spinner's "networkType".
        boolean version35 = Utils.is3_5_1;
        //初始化新 载体
        initVideoView(networkTypeNew);
        if (Utils.versionCompare(version, "3.0.14") == 1) {
            if (!TextUtils.isEmpty(search) && TextUtils.equals(search, "search")) {
                if (mDevice == null) {
                    return;
                }
            } else {
                if (mDevices == null) {
                    return;
                }
            }
        } else {
            if (mDevice == null) {
                return;
            }
        }
        // Start time of the stream request; requestSuccess stores the end time and shows the
        // difference three seconds later.
        MyApplication.setStartTimeStream(System.currentTimeMillis());
        Map<String, String> map = new HashMap<>(4);
        map.put("deviceNum", devNum);
        map.put(version35 ? "channelNum" : "channelVideoNum", devNum);
        //3.5.1版本使用
        if (!version35) {
            map.put("networkType", String.valueOf(networkTypeNew));
        } else {
            map.put("network", "3");
        }
        map.put(version35 ? "definition" : "sourceChannelId", String.valueOf(version35 ? sourceChannelIdNew + 1 : sourceChannelIdNew));
        String ip = Constants.getHost().replace("http://", "").replace("https://", "").split(":")[0];
        Log.e(TAG, "initData: " + ip);
        map.put(version35 ? "requestIp" : "ip", ip);

        // Position 0 is passed through; the result arrives in requestSuccess or
        // requestSuccess3_5_1 and their failure callbacks.
        getMvpPresenter().getStreamUrlRequest(Utils.getHeaderMap(), map, 0);
    }

    /**
     * @describe：节流点击
     */
    @SingleClick
    public void onClick(View view) {
        Intent intent = new Intent();
        // Renaming needs the same bean the version branch reads; the new name comes back through
        // onActivityResult.
        if (view.getId() == R.id.ll_device_name) {
            if (Utils.versionCompare(version, "3.0.14") == 1) {
                if (!TextUtils.isEmpty(search) && TextUtils.equals(search, "search")) {
                    if (mDevice == null) {
                        return;
                    }
                } else {
                    if (mDevices == null) {
                        return;
                    }
                }
            } else {
                if (mDevice == null) {
                    return;
                }
            }
            intent.setClass(this, ChangeDeviceNameActivity.class);
            intent.putExtra("deviceName", deviceName);
            intent.putExtra("deviceId", devId);
            intent.putExtra("deviceNum", devNum);
            startActivityForResult(intent, REQUEST_CODE);
        } else if (view.getId() == R.id.ll_cloud_video) {
            //国标类型设备
            if (mDevices != null && mDevices.getDeviceStandType() == 2) {
                intent.setClass(this, CasCadeRecordVideoActivity.class);
                intent.putExtra("device", devNum);
                intent.putExtra("deviceId", devId);
                startActivity(intent);
            } else if (mDevice != null && mDevice.getDeviceStandType() == 2) {
                intent.setClass(this, CasCadeRecordVideoActivity.class);
                intent.putExtra("device", devNum);
                intent.putExtra("deviceId", devId);
                startActivity(intent);
            } else {
                getDeviceSpaceRequest();
            }
        } else if (view.getId() == R.id.ll_speech) {
            // Talk preconditions are checked in order: support flag, terminal info, device number,
            // online state, no call running.
            if (supportVoiceCall == 0) {
                ToastManager.show("\u8be5\u8bbe\u5907\u4e0d\u652f\u6301\u8bed\u97f3\u5bf9\u8bb2");
                return;
            }
            if (terminalData == null) {
                ToastManager.show("\u8be5\u7528\u6237\u65e0\u7ec8\u7aef\u8bbe\u5907\u4fe1\u606f");
                return;
            }
            if (TextUtils.isEmpty(devNum)) {
                ToastManager.show("\u8bbe\u5907\u4fe1\u606f\u4e0d\u5b8c\u6574");
                return;
            }
            if (isOnline == 0) {
                ToastManager.show("\u8bbe\u5907\u4e0d\u5728\u7ebf");
                return;
            }
            if (isCall) {
                ToastManager.show("\u8bf7\u52ff\u91cd\u590d\u547c\u53eb");
                return;
            }
            // The talk entry stays disabled until a broadcast break answers, the apply or confirm
            // request fails, or the apply cannot go on (missing media fields, no record permission).
            llSpeech.setEnabled(false);
            Map<String, String> map = new HashMap<>();
            String ip = Constants.getHost().replace("http://", "").replace("https://", "").split(":")[0];
            Log.e(TAG, "initData: " + ip);
            // The user's terminal number is the broadcast source; the target device is added
            // later, in the confirm request.
            map.put("sourceNum", terminalData.getDeviceNum());
            getMvpPresenter().broadcastApply3_5_1(Utils.getHeaderMap(), map);
        } else if (view.getId() == R.id.floatActionButton) {
            // Clears the call flag before hanging up, so a back press during the hang-up closes
            // the page directly.
            isCall = false;
            stopTalk3_5_1();
            floatActionButton.hide();
        } else if (view.getId() == R.id.ll_local_video) {
            intent.setClass(this, LocalRecordVideoActivity.class);
            intent.putExtra("device", devNum);
            intent.putExtra("deviceId", devId);
            startActivity(intent);
        } else if (view.getId() == R.id.ll_stream_type) {
            // The label array is rebuilt on every tap, but the popup below is built once, so its
            // labels and checked position come from the first tap.
            if (Utils.is3_5_1) {
                arrStreamType = new String[]{"\u6807\u6e05", "\u9ad8\u6e05"};
            } else {
                arrStreamType = new String[]{"\u6807\u6e05", "\u9ad8\u6e05", "\u8d85\u6e05"};
            }
            if (mBottomListPopupView == null) {
                mBottomListPopupView = new XPopup.Builder(this).asBottomList("\u6e05\u6670\u5ea6\u5207\u6362", arrStreamType, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String text) {
                        // Stores the chosen index; it is saved as the default and re-requested
                        // only after the first stream response.
                        sourceChannelId = position;
                        if (!isFirst) {
                            SPUtils.getInstance().put("default_stream_type", sourceChannelId);
                            initData(sourceChannelId, networkType);
                        }
                    }
                }).setCheckedPosition(sourceChannelId);
            }
            mBottomListPopupView.show();
        }
    }

    /**
     * 查询云存储空间
     */
    private void getDeviceSpaceRequest() {
        // Sends the device number when Utils.is3_5_1 is set, otherwise the numeric id as text; the
        // answer arrives in one of the two getDeviceSpaceSuccess callbacks.
        getMvpPresenter().getDeviceSpace(Utils.getHeaderMap(), Utils.is3_5_1 ? devNum : "" + devId);
    }

    /**
     * 请求打开应用设置界面
     */
    private void openAppDetails() {
        // Confirming the dialog opens the system permission settings for this app.
        new XPopup.Builder(this)
                .asConfirm("\u6e29\u99a8\u63d0\u793a", "\u6ca1\u6709\u5f55\u97f3\u6743\u9650\u5c06\u65e0\u6cd5\u6b63\u5e38\u4f7f\u7528\u5bf9\u8bb2\u529f\u80fd\n\u8bf7\u5230 \u201c\u6743\u9650\u7ba1\u7406\u201d \u4e2d\u6388\u4e88\uff01", () -> XXPermissions.gotoPermissionSettings(this))
                .show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data with this request code is applied, whatever the result code.
        if (data != null && requestCode == REQUEST_CODE) {
            String deviceNameNew = data.getStringExtra("deviceName");
            deviceName = deviceNameNew;
            tvDeviceName.setText(deviceNameNew);
            titleBar.setCenterText(deviceNameNew);
            //更新数据
            if (Utils.versionCompare(version, "3.0.14") == 1) {
                if (!TextUtils.isEmpty(search) && TextUtils.equals(search, "search")) {
                    // Updates the bean so a later playNext back onto it, or the calling page,
                    // shows the new name.
                    mDevice.setDeviceName(deviceNameNew);
                } else {
                    mDevices.setDeviceName(deviceNameNew);
                }
            } else {
                mDevice.setDeviceName(deviceNameNew);
            }
            // Returns the original intent with RESULT_OK so the calling page learns of the rename.
            setResult(RESULT_OK, getIntent());
        }
    }

    @Override
    public void ipcInfoLoading() {
        // Stored in the shared mLoadingPopup field, which the talk and storage loadings also
        // reuse, so each dismiss closes the newest popup.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this).asLoading("\u52a0\u8f7d\u4e2d...").show();
    }


    @Override
    public void getIpcInfoSuccess(DeviceIpcInfo ipcInfo, int position) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
    }

    @Override
    public void getIpcInfoFailed(String errorMsg, int position) {
    }

    @Override
    public void getTerminalInfoSuccess(TerminalInfo terminalInfo) {
        if (terminalInfo == null) {
            return;
        }
        int code = terminalInfo.getCode();
        // The numeric code is compared as text; only "0" stores terminalData, and other codes are
        // only logged.
        if (TextUtils.equals("0", String.valueOf(code))) {
            terminalData = terminalInfo.getData();
        } else {
            Log.e(TAG, "getTerminalInfoSuccess: " + ErrorCodeUtil.ErrorCode(code, terminalInfo.getMsg(), SPUtils.getInstance().getString("version")));
            LogManager.e(terminalInfo.getMsg());
        }
    }

    @Override
    public void getTerminalInfoFailed(String errorMsg) {
        LogManager.e(errorMsg);
    }

    @Override
    public void loading() {
        // Shows the player's notice layer while the stream URL is pending; success and failure
        // paths hide it.
        if (mVideoView != null) {
            mVideoView.showLayoutNotice();
        }
    }


    /**
     * @describe 请求流地址成功
     */

    @Override
    public void requestSuccess(StreamUrlBean result, int position) {
        // Cleared before the null check, so even an empty response unlocks the spinner and quality
        // popup.
        isFirst = false;
        if (result == null) {
            return;
        }
        int code = result.getCode();
        if (TextUtils.equals("0", String.valueOf(code))) {
            StreamUrlBean.DataBean dataBean = result.getData();
            if (dataBean == null) {
                return;
            }
            String rtsp = dataBean.getRtsp();
            MyApplication.setEndTimeStream(System.currentTimeMillis());
            // Relies on initData having built mVideoView before the request was sent.
            mVideoView.startPlay(rtsp);
            // After three seconds the label shows two intervals: page-open to playback, and stream
            // request to response.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tvTime.setText("\u9875\u9762\u521d\u59cb\u5316\u5230\u89c6\u9891\u64ad\u653e\u65f6\u95f4\uff1a" + (MyApplication.getEndTimeclick() - MyApplication.getStartTimeclick()) + " ms  \u8bf7\u6c42\u6d41\u5730\u5740\u5230\u8fd4\u56de\u65f6\u95f4\uff1a" + (MyApplication.getEndTimeStream() - MyApplication.getStartTimeStream()) + " ms ");
                }
            }, 3000);
        } else {
            // A non-zero code is turned into a message by ErrorCodeUtil and the player's notice is
            // hidden.
            ToastManager.show(ErrorCodeUtil.ErrorCode(code, result.getMsg(), SPUtils.getInstance().getString("version")));
            if (mVideoView != null) {  //加载失败
                mVideoView.hideLayoutNotice();
            }
        }
    }

    @Override
    public void requestFailed(String errorMsg, int position) {
        isFirst = false;
        ToastManager.show("\u64ad\u653e\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
        if (mVideoView != null) {  //加载失败
            mVideoView.hideLayoutNotice();
        }
    }

    /**
     * @describe 请求流地址成功
     */

    @Override
    public void requestSuccess3_5_1(StreamUrlBean.DataBean dataBean, int position) {
        // Receives the already unwrapped data, so there is no code check; the rest matches
        // requestSuccess.
        isFirst = false;
        if (dataBean == null) {
            return;
        }
        String rtsp = dataBean.getRtsp();
        MyApplication.setEndTimeStream(System.currentTimeMillis());
        mVideoView.startPlay(rtsp);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                tvTime.setText("\u9875\u9762\u521d\u59cb\u5316\u5230\u89c6\u9891\u64ad\u653e\u65f6\u95f4\uff1a" + (MyApplication.getEndTimeclick() - MyApplication.getStartTimeclick()) + " ms  \u8bf7\u6c42\u6d41\u5730\u5740\u5230\u8fd4\u56de\u65f6\u95f4\uff1a" + (MyApplication.getEndTimeStream() - MyApplication.getStartTimeStream()) + " ms ");
            }
        }, 3000);
    }

    @Override
    public void requestFailed3_5_1(String errorMsg, int position) {
        isFirst = false;
        ToastManager.show("\u64ad\u653e\u6570\u636e\u8bf7\u6c42\u5931\u8d25");
        if (mVideoView != null) {  //加载失败
            mVideoView.hideLayoutNotice();
        }
    }

    /**
     * 终端设备对讲信息加载中
     */
    @Override
    public void startTalkLoading() {
        // The call-in-progress popup cannot be closed by back or outside taps; it is stored in
        // mLoadingPopup, which the talk result callbacks dismiss.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        //  点击窗口以外区域 或者  物理键返回都走该方法
                        //主动发出停止通话   sipRegisterSuccess：sip是否注册成功 ，  isNeedStop 是否是对方挂断点去掉 loading
                        if (sipRegisterSuccess && isNeedStop) {
                            LogManager.e("\u4e3b\u52a8\u6302\u65ad");
                            sipRegisterSuccess = false;
                        }
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {
                    }
                })
                .asLoading("\u547c\u53eb\u4e2d...")
                .show();
    }

    /**
     * 对讲呼叫结果
     */
    @Override
    public void startTalkSuccess(BaseBean info) {
        //sip前置结束
        isNeedStop = false;
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (info == null) {
            return;
        }
        String code = info.getCode();
        int codeNew = Integer.valueOf(code);
        // Code "0" shows the floating hang-up button and marks the call active; any other code
        // only shows an error toast.
        if (TextUtils.equals("0", code)) {
            floatActionButton.show();
            isCall = true;
            ToastManager.show("\u547c\u53eb\u6210\u529f \u5f00\u59cb\u901a\u8bdd");
        } else {
            ToastManager.show(ErrorCodeUtil.ErrorCode(codeNew, "\u547c\u53eb\u5931\u8d25: " + info.getMsg(), SPUtils.getInstance().getString("version")));
        }
    }

    @Override
    public void startTalkFailed(String errorMsg) {
        // Resets both call flags so the talk entry can be used again.
        isCall = false;
        isNeedStop = false;
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("\u7ec8\u7aef\u4e92\u52a8\u8bf7\u6c42\u5931\u8d25");
    }

    /**
     * 手动断开  bye 关闭
     */
    @Override
    public void stopTalkLoading() {
        // Kept apart from mLoadingPopup so the stop and break callbacks dismiss the hang-up popup
        // and not another loading.
        mStopTalkLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        //  点击窗口以外区域 或者  物理键返回都走该方法
                        //主动发出停止通话 sipRegisterSuccess：sip是否注册成功 ，  isNeedStop 是否是对方挂断点去掉 loading
                        if (sipRegisterSuccess && isNeedStop) {
                            LogManager.e("\u4e3b\u52a8\u6302\u65ad");
                            sipRegisterSuccess = false;
                        }
                    }

                    @Override
                    public void beforeShow() {
                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {
                    }
                })
                .asLoading("\u6302\u65ad\u4e2d...")
                .show();
    }

    /**
     * 停止成功
     */
    @Override
    public void stopTalkSuccess() {
        // The closing toast only shows when the hang-up popup exists.
        if (mStopTalkLoadingPopup != null) {
            mStopTalkLoadingPopup.dismiss();
            ToastManager.show("\u901a\u8bdd\u7ed3\u675f");
        }
    }

    @Override
    public void stopTalkFailed() {
        if (mStopTalkLoadingPopup != null) {
            mStopTalkLoadingPopup.dismiss();
            ToastManager.show("\u901a\u8bdd\u7ed3\u675f");
        }
    }

    /**
     * 请求广播成功  开启音频推流
     */
    @Override
    public void broadcastApplySuccess3_5_1(BroadcastApplyBean.DataBean dataBean) {
        // Takes the media address, port, ssrc and stream uuid from the apply response and starts
        // local audio upload once record permission is granted.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        //开始对讲
        String mediaIp = dataBean.getAccessIp();
        int port = dataBean.getAccessPort();
        String portStr = String.valueOf(port);
        String mediaSsrc = dataBean.getSsrc();
        mStreamUuid = dataBean.getStreamUuid();
        // String.valueOf of an int is never empty, so only a missing address or ssrc stops here,
        // and the talk entry is re-enabled.
        if (TextUtils.isEmpty(mediaIp) || TextUtils.isEmpty(portStr) || TextUtils.isEmpty(mediaSsrc)) {
            ToastManager.show("\u53c2\u6570\u7f3a\u4e4f\u65e0\u6cd5\u8fdb\u884c\u5e7f\u64ad\uff0c\u91cd\u8bd5\u3002");
            llSpeech.setEnabled(true);
            return;
        }
        //申请录音权限
        XXPermissions.with(this).permission(Manifest.permission.RECORD_AUDIO).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean all) {
                Log.e(TAG, "hasPermission: 1");
                client = new AudioClient();
                FFcsAudioConfig config = new FFcsAudioConfig(mediaIp, port, mediaSsrc, 2, "TCP", 7);
                // onStart marks audio as running and is where the confirm request goes out, naming
                // the target device and echoing mStreamUuid.
                client.init(config, new FFcsAudioStatusListenr() {
                    @Override
                    public void onStart() {
                        Log.e("onStart", "hasPermission: 1");

                        //广播申请成功， 需要发送确认广播请求  确定广播终端  targetNums
                        List<String> vids = new ArrayList<>();
                        // The tree bean is preferred when both are set; with neither set the
                        // target list is sent empty.
                        if (mDevice != null) {
                            vids.add(mDevice.getDeviceNum());
                        } else {
                            if (mDevices != null) {
                                vids.add(mDevices.getDeviceNum());
                            }
                        }
                        Map<String, Object> map = new HashMap<>();
                        map.put("sourceNum", terminalData.getDeviceNum());
                        map.put("targetNums", vids); //目标设备号
                        map.put("streamUuid", mStreamUuid); // 发送请求广播接口 返回的 流 uuid
                        //确认广播
                        getMvpPresenter().broadcastConfirm3_5_1(Utils.getHeaderMap(), HttpClientUtils.uploadJson(map));
                    }

                    @Override
                    public void onError(String msg) {
                        Log.e("onError", "hasPermission: 1");
                    }

                    // When the audio stream finishes, the client is stopped here as well as by the
                    // other stop paths.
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
                // Starting the client leads to onStart above, which sends the confirm.
                client.start();
            }

            @Override
            public void noPermission(List<String> denied, boolean never) {
                // Without the record permission no audio client is created, and the user is sent
                // to the permission settings through a dialog; the talk entry can be tapped again.
                openAppDetails();
                llSpeech.setEnabled(true);
            }
        });
    }

    @Override
    public void broadcastConfirmSuccess3_5_1(BroadcastBaseBean.DataBean dataBean) {
        // Sets system music volume and the player's sound to zero while talking; the settings
        // observer then moves the slider to 0.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0); // 设置音量
        mVideoView.setVolume(false);//静音
        ToastManager.show("\u547c\u53eb\u6210\u529f \u5f00\u59cb\u901a\u8bdd");
        // From here a back press hangs up first, and the floating button offers a manual hang-up.
        isCall = true;
        //悬浮框
        floatActionButton.show();
    }

    @Override
    public void broadcastBreakSuccess3_5_1(BroadcastBaseBean.DataBean dataBean) {
        if (mStopTalkLoadingPopup != null) {
            mStopTalkLoadingPopup.dismiss();
            ToastManager.show("\u901a\u8bdd\u7ed3\u675f");
        }
        if (isFinish) {
            finish();
        }
        llSpeech.setEnabled(true);
    }

    @Override
    public void broadcastApplyFailed(String errorMsg) {
        // Apply failed before any audio started, so only the popup and talk entry are reset.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("\u5bf9\u8bb2\u7533\u8bf7\u5931\u8d25" + errorMsg);
        llSpeech.setEnabled(true);
    }


    @Override
    public void broadcastConfirmFailed(String errorMsg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("\u5bf9\u8bb2\u5f00\u542f\u5931\u8d25" + errorMsg);
        // The confirm failed after local audio had started, so the client is stopped as well.
        if (client != null) {
            client.stop();
        }
        llSpeech.setEnabled(true);
    }

    @Override
    public void broadcastBreakFailed(String errorMsg) {
        // A failed break still closes the page when a back press asked for it, so leaving is never
        // blocked by the server.
        ToastManager.show("\u5bf9\u63a5\u505c\u6b62\u5931\u8d25" + errorMsg);
        if (mStopTalkLoadingPopup != null) {
            mStopTalkLoadingPopup.dismiss();
        }
        if (isFinish) {
            finish();
        }
        llSpeech.setEnabled(true);
    }

    @Override
    public void getDeviceSpaceFailed(String errorMsg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        LogManager.e(errorMsg);
    }

    @Override
    public void getDeviceSpaceSuccess3_5_1(List<DeviceSpaceBean> deviceSpaceBean) {

        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // A null or empty list means cloud recording is not enabled, and a toast replaces the
        // navigation.
        if (deviceSpaceBean == null || deviceSpaceBean.size() == 0) {
            ToastManager.show("\u672a\u5f00\u901a\u4e91\u5f55\u50cf");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CloudRecordVideoActivity.class);
        intent.putExtra("device", devNum);
        intent.putExtra("deviceId", devId);
        startActivity(intent);
    }

    @Override
    public void getDeviceSpaceLoading() {
        // Stored in mLoadingPopup so both space callbacks can dismiss it.
        mLoadingPopup = new XPopup.Builder(this).asLoading();
        mLoadingPopup.show();
    }

    @Override
    public void getDeviceSpaceSuccess(DeviceSpace deviceSpace) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // The response object is expected to be non-null; only its data list is checked.
        if (deviceSpace.getData() == null || deviceSpace.getData().size() == 0) {
            if (mLoadingPopup != null) {
                mLoadingPopup.dismiss();
            }
            ToastManager.show("\u672a\u5f00\u901a\u4e91\u5f55\u50cf");
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, CloudRecordVideoActivity.class);
        intent.putExtra("device", devNum);
        intent.putExtra("deviceId", devId);
        startActivity(intent);
    }


    @Override
    protected void onDestroy() {
        // The player fragment is destroyed before the activity's own teardown.
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
        super.onDestroy();
        // Cancels pending presenter requests so their callbacks do not reach a destroyed page.
        getMvpPresenter().interruptHttp();
        // Talk audio still running (a call never hung up, or its confirm cancelled just above).
        if (client != null) {
            client.stop();
        }
        // Both the volume observer and the connectivity receiver are unregistered, matching the
        // registrations in initTitleBar and onCreate.
        unregisterVolumeChangeReceiver(); //解绑
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving full screen takes priority, then hanging up a call; only a third back press path
        // closes directly.
        if (isFullScreen) {
            setFullScreen();
        } else if (isCall) {
            // The page closes in the break callback once the hang-up request returns.
            isFinish = true;
            stopTalk3_5_1();
        } else {
            finish();
        }
    }

    /**
     * Stops local audio before the break request; terminalData is set here because a call can only
     * start after it was loaded.
     */
    private void stopTalk3_5_1() {
        //通话中需要结束广播
        if (client != null) {
            client.stop();
        }
        Map<String, String> map = new HashMap<>();
        map.put("sourceNum", terminalData.getDeviceNum());
        map.put("streamUuid", mStreamUuid);
        getMvpPresenter().broadcastBreak3_5_1(Utils.getHeaderMap(), map);
    }

    /***音量----------------------------------------------------------------------------------------*/
    private void registerVolumeChangeReceiver() {
        // Watches all of Settings.System including child URIs, with callbacks on a Handler built
        // on the thread running initTitleBar.
        mSettingsContentObserver = new SettingsContentObserver(this, new Handler());
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, mSettingsContentObserver);
    }

    private void unregisterVolumeChangeReceiver() {

        // Null when initTitleBar returned before registering, in which case there is nothing to
        // remove.
        if (mSettingsContentObserver != null) {
            getApplicationContext().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        }
    }

    /**
     * 监听手机音量变化
     */
    public class SettingsContentObserver extends ContentObserver {

        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // Any settings change rereads only the music stream volume, so unrelated changes just
            // reapply the current value.
            int currVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
            sbAudio.setProgress(currVolume);
            System.out.println("currVolume:" + currVolume);
        }
    }

}
