/*
 * Lists the recordings kept on one device for a chosen time range and plays the one the user
 * picks. Loading runs as a chain of presenter requests: getDeviceInfo, then getLocalVideoInfo,
 * then after a 3 s delay the paged record list. Each reply comes back through one of the view
 * callbacks below. The first non-empty page of each load requests playback of its first record,
 * and a playback reply hands its stream address to play(). At most one stream is held open, marked
 * by streamId. A new selection or a back press tears that stream down first, and the teardown
 * callbacks then either finish or play list[playPosition].
 */
package com.welravia.global.video.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.global.video.R;
import com.welravia.global.video.adapter.LocalRecordListAdapter;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.DeviceInfo;
import com.welravia.global.video.bean.LocalRecordList;
import com.welravia.global.video.bean.LocalRecordPlay;
import com.welravia.global.video.bean.LocalVideoInfo;
import com.welravia.global.video.bean.TearDownInfo;
import com.welravia.global.video.mvp.presenter.LocalRecordListPresenter;
import com.welravia.global.video.mvp.resultView.LocalRecordListView;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.DateUtils;
import com.welravia.global.video.utils.Density2;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.utils.XClickUtil;
import com.welravia.global.video.view.SelectTimePopupWindow;
import com.welravia.global.video.view.TipView;
import com.welravia.global.video.view.TitleBar;
import com.welravia.player.LocalRecordVideoView;
import com.hjq.permissions.XXPermissions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The annotation creates the presenter. This activity is its view and receives every request
 * result through the LocalRecordListView callbacks.
 */
@CreatePresenter(LocalRecordListPresenter.class)
public class LocalRecordVideoActivity extends AbstractMvpAppCompatActivity<LocalRecordListView, LocalRecordListPresenter>
        implements LocalRecordListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.rv_record_list)
    RecyclerView rvRecordList;
    @BindView(R.id.gsyVideoPlayer)
    LocalRecordVideoView gsyVideoPlayer;
    @BindView(R.id.tip_view)
    TipView tipView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    private LocalRecordListAdapter mAdapter;
    /**
     * One-based page number. It is reset to 1 on refresh, incremented before each load-more
     * request and set back when that request fails.
     */
    private int current = 1;
    /**
     * Page size sent with each list request. getLocalRecordListSuccess compares the accumulated
     * list size against the server total to decide whether more pages exist.
     */
    private int size = 20;
    /**
     * Set by onRefresh or onLoadMoreRequested before a list request is sent. The callbacks read it
     * to choose between replacing and appending, and to decide whether a failure rolls back the
     * page number.
     */
    private boolean isLoadMore;

    /**
     * Backing list handed to the adapter in initRv. The adapter holds this same list, so changes
     * here need notifyDataSetChanged to show up.
     */
    private List<LocalRecordList.DataBean.RecordsBean> list = new ArrayList<>();
    /**
     * While true, the next non-empty page auto-plays its first record. It is set again on retry
     * and on a new time range, and cleared once auto-play has been requested.
     */
    private boolean isFirst = true;

    public Context mContext;
    public SelectTimePopupWindow popupWindow;
    /**
     * Formatted bounds of the query range. onCreate sets them to the start and end of today, and
     * the time popup replaces them. The requests send them only when both are non-empty.
     */
    private String startTime = "";
    private String endTime = "";

    /**
     * Stays "-1" until device info has arrived. Retry and time-range changes read it to decide
     * whether to restart the chain from getDeviceInfo or from getLocalVideoInfo.
     */
    private String recordFrom = "-1";   //  录像来源   -1:初始化
    /**
     * Filled from getLocalVideoInfoSuccess and sent with every record-list request.
     */
    private String sn = "";             //  视频ID
    /**
     * Never reassigned here, so it stays 0. Under the is3_5_1 variant getPlayBack sends it as 1.
     */
    private int definition = 0;         //  视频清晰度
    /**
     * Set to 1 only when the device reports supportTcp == 1, otherwise 0. It is sent with playback
     * and non-3_5_1 teardown requests.
     */
    private int networkType = 0;        //  网络类型，0：UDP，1：TCP
    private int supportTcp = 0;         //  是否支持TCP 0：不支持，1：支持
    /**
     * A non-empty value means a stream is open. Item clicks and back presses tear it down before
     * doing anything else, and every teardown callback clears it.
     */
    private String streamId = "";       //  视频流ID，结束播放的时候需要用到
    /**
     * Index into list of the selected record. The teardown callbacks replay list[playPosition]
     * after closing the old stream.
     */
    private int playPosition = 0;       //  播放位置
    /**
     * Set by onBackPressed so that a finished teardown closes the activity instead of starting the
     * next playback.
     */
    private boolean isExit = false;

    /**
     * Shown by playLoading and dismissed by the two 3_5_1 playback callbacks.
     */
    private LoadingPopupView mLoadingPopupView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_record_video2);
        ButterKnife.bind(this);
        mContext = this;
        mLoadingPopupView = new XPopup.Builder(this).asLoading();
        // Must be read before initVideoView, which passes it to the player.
        isAudio = SPUtils.getInstance().getBoolean("switchAudio", false);
        initUI();
        initVideoView();
        initRv();
        // The range is set before getDeviceInfo starts the chain, because getLocalVideoInfo and
        // getRecordListRequest later read it.
        startTime = DateUtils.getDateTime(DateUtils.getTodayStart(System.currentTimeMillis()));
        endTime = DateUtils.getDateTime(DateUtils.getTodayEnd(System.currentTimeMillis()));
        getDeviceInfo();
        Density2.cancelAdaptScreen(this);
        // The tip view doubles as a retry button. Setting isFirst again makes the reloaded first
        // page auto-play, and recordFrom picks the step where the chain restarts.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
                isFirst = true;
                isLoadMore = false;
                if ("-1".equals(recordFrom)) {
                    getDeviceInfo();
                } else {
                    getLocalVideoInfo();
                }
            }
        });
    }

    private OrientationUtils orientationUtils;
    private boolean isPlay;
    private boolean isPause;
    private boolean isAudio;  //  是否有声音

    /**
     * Configures the player once. The IJK options are set on the GSYVideoManager singleton, so
     * they apply to the shared player manager rather than only to this view.
     */
    private void initVideoView() {
        List<VideoOptionModel> videoOptionModelList = new ArrayList<>();
        videoOptionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1));
        videoOptionModelList.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1));
        GSYVideoManager.instance().setOptionModelList(videoOptionModelList);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, gsyVideoPlayer);
        // Rotation stays off until onPrepared, so turning the phone before a stream is ready does
        // not switch to fullscreen.
        orientationUtils.setEnable(false);
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                // isPlay gates onConfigurationChanged, so rotation is handled only after some
                // stream has been prepared.
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        }).setLockClickListener(new LockClickListener() {
            // Locking the screen turns auto-rotation off, and unlocking turns it back on.
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).setCacheWithPlay(true).build(gsyVideoPlayer);

        gsyVideoPlayer.setShowFullAnimation(false);
        //设置全屏按键功能
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
            // Fullscreen is entered only while the player is playing. Any other state shows the
            // wait-and-retry toast.
            if (gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                //直接横屏
                orientationUtils.resolveByClick();

                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                gsyVideoPlayer.startWindowFullscreen(LocalRecordVideoActivity.this, true, true);
            } else {
                ToastManager.show("视频加载中请稍后再试！");
            }
        });
        // Applies the stored "switchAudio" preference to the player.
        gsyVideoPlayer.setIsAudio(isAudio);
    }

    /**
     * The order of steps matters. The player goes back to portrait first, and backFromWindowFull
     * consumes the press while window fullscreen is active. If a stream is open, the actual finish
     * is left to the teardown callback.
     */
    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        if (!StringUtils.isEmpty(streamId)) {
            isExit = true;
            getTearDown();
        } else {
            finish();
        }
    }

    /**
     * Builds a vertical list with dividers over the shared list. Scrolling to the end calls
     * onLoadMoreRequested, and tapping a row calls onItemClick.
     */
    private void initRv() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvRecordList.setLayoutManager(linearLayoutManager);
        rvRecordList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new LocalRecordListAdapter(R.layout.layout_item_local_record, list);
        rvRecordList.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, rvRecordList);
        mAdapter.setOnItemClickListener(this);
    }

    /**
     * Wires the title bar and the pull-to-refresh listener. The right button opens a time popup
     * that resets the same state the tip-view retry resets.
     */
    private void initUI() {
        ButterKnife.bind(this);
        titleBar.setCenterText("前端录像")
                .setRightVisible(true)
                .setRightImage(R.drawable.timechoicex)
                .setOnRightClickListener(new TitleBar.OnRightClickListener() {
                    @Override
                    public void onClickRight() {
                        Log.e(TAG, "onClickRight: timeChange");
                        // A new popup is built on every click, with the application context.
                        popupWindow = new SelectTimePopupWindow(MyApplication.getContext());
                        popupWindow.setOnSelectTimeListener(new SelectTimePopupWindow.OnSelectTimeListener() {
                            @Override
                            public void RefreshCloudRecordEvnet(String start, String end) {
                                startTime = start;
                                endTime = end;
                                isFirst = true;
                                isLoadMore = false;
                                tipView.setVisibility(View.GONE);
                                if ("-1".equals(recordFrom)) {
                                    getDeviceInfo();
                                } else {
                                    getLocalVideoInfo();
                                }
                            }
                        });
                        // 显示窗口
                        popupWindow.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
                    }
                });
        // The left title button behaves exactly like the system back key, including the stream
        // teardown.
        titleBar.setOnLeftClickListener(this::onBackPressed);
        // A pull gesture calls onRefresh, which reloads from page 1.
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Device number from the "device" intent extra. An empty value makes getLocalVideoInfo and
     * getRecordListRequest stop at once and show no data.
     */
    private String mDeviceNum;
    private int mDeviceId;

    /**
     * Re-reads both extras on every call. A missing "deviceId" is sent as the string "-1".
     */
    private void getDeviceInfo() {
        Intent intent = getIntent();
        mDeviceNum = intent.getStringExtra("device");
        mDeviceId = intent.getIntExtra("deviceId", -1);
        Log.e(TAG, "getDeviceInfo: " + mDeviceId);
        getMvpPresenter().getDeviceInfo(Utils.getHeaderMap(), mDeviceId + "");
    }

    /**
     * Asks the presenter for the device's video info, sending deviceNum, the optional range and
     * recordFrom. The reply arrives in getLocalVideoInfoSuccess or getLocalVideoInfoFail.
     */
    private void getLocalVideoInfo() {
        if (TextUtils.isEmpty(mDeviceNum)) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            tipView.showNoData();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("deviceNum", mDeviceNum);
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            params.put("startTime", startTime);
            params.put("endTime", endTime);
        }
        params.put("recordFrom", recordFrom);
        getMvpPresenter().getLocalVideoInfo(Utils.getHeaderMap(), params);
    }

    /**
     * The parameter shadows the isLoadMore field, but both entry points pass the same value they
     * store. For example, with current at 1, a load-more sends current=2, and a failed load-more
     * puts it back to 1.
     */
    private void getRecordListRequest(boolean isLoadMore) {
        if (TextUtils.isEmpty(mDeviceNum)) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            tipView.showNoData();
            return;
        }
        if (!isLoadMore) {
            current = 1;
        } else {
            current++;
        }
        Map<String, String> params = new HashMap<>();
        params.put("current", String.valueOf(current));
        params.put("size", String.valueOf(size));
        params.put("deviceNum", mDeviceNum);
        // The list API names the range keys startTimeBegin and endTimeEnd, unlike the keys in
        // getLocalVideoInfo.
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
            params.put("startTimeBegin", startTime);
            params.put("endTimeEnd", endTime);
        }
        params.put("recordFrom", recordFrom);
        String host = Constants.getHost();
        host = host.replace("http://", "");
        host = host.replace("https://", "");
        if (host.contains(":")) {
            host = host.split(":")[0];
        }
        Log.e(TAG, "initData: " + host);
        params.put("sn", sn);
        Log.e("dbg","请求参数："+params.toString());
        getMvpPresenter().getLocalRecordList(Utils.getHeaderMap(), params);
    }

    /**
     * Requests a playback address for one record's time span. The reply arrives in
     * getLocalRecordPlaySuccess or in its 3_5_1 variant. The device number is sent both as
     * deviceNum and as channelNum.
     */
    private void getPlayBack(int definition, int networkType, long startTime, long endTime) {
        Map<String, String> params = new HashMap<>();
        // The 3_5_1 API counts definition from 1, so 0 is sent as "1"; the other API receives it
        // unchanged.
        if (Utils.is3_5_1) {
            params.put("definition", String.valueOf(definition + 1));
        } else {
            params.put("definition", String.valueOf(definition));
        }
        params.put("networkType", String.valueOf(networkType));
        params.put("startTime", startTime + "");
        params.put("endTime", endTime + "");
        params.put("deviceNum", mDeviceNum);
        params.put("channelNum", mDeviceNum);
        if (Utils.is3_5_1) {
            // The host is sent without scheme or port, under the key this API variant expects.
            params.put("requestIp", Constants.getHost().replace("http://", "").replace("https://", "").split(":")[0]);
        } else {
            params.put("ip", Constants.getHost().replace("http://", "").replace("https://", "").split(":")[0]);
        }
        Log.e("dbg","请求参数："+params.toString());
        getMvpPresenter().getLocalRecordPlay(Utils.getHeaderMap(), params);
    }

    /**
     * Closes the stream held in streamId, using the parameter set of the active API variant. The
     * outcome lands in getTearDownSuccess or getTearDownFail, or in their 3_5_1 forms.
     */
    private void getTearDown() {
        Map<String, String> params = new HashMap<>();
        if (Utils.is3_5_1) {
            params.put("streamUuid", streamId);
            params.put("channelNum", mDeviceNum);
            params.put("deviceNum", mDeviceNum);
            params.put("gbsn", mDeviceNum);
            params.put("operation", "0");
        } else {
            params.put("streamId", streamId);
            params.put("networkType", String.valueOf(networkType));
            params.put("channelVideoNum", mDeviceNum);
        }
        getMvpPresenter().getTearDownPlay(Utils.getHeaderMap(), params);
    }

    /**
     * Pull-to-refresh reloads page 1 without going through device info again.
     */
    @Override
    public void onRefresh() {
        isLoadMore = false;
        getRecordListRequest(false);
    }

    /**
     * Called by the adapter when the list is scrolled to its end. It asks for the next page.
     */
    @Override
    public void onLoadMoreRequested() {
        isLoadMore = true;
        getRecordListRequest(true);
    }

    /**
     * Ignores taps while the list is empty and repeat taps on the same view within 1000 ms. It
     * cancels pending presenter requests and pauses the current video. With no open stream it
     * plays the tapped record directly; otherwise it tears down first and the teardown callback
     * plays list[playPosition].
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (list.size() == 0) {
            return;
        }
        if (XClickUtil.isFastDoubleClick(view, 1000)) {
            Log.e(TAG, "onItemClick: 重复点击中");
            return;
        }
        getMvpPresenter().interruptHttp();
        playPosition = position;
        mAdapter.setCheckPos(playPosition);
        gsyVideoPlayer.getCurrentPlayer().onVideoPause();
        if (StringUtils.isEmpty(streamId)) {
            getPlayBack(definition, networkType, list.get(position).getStartTime(), list.get(position).getEndTime());
        } else {
            getTearDown();
        }
    }

    @Override
    public void getRecordListLoading() {
        // The spinner is shown only for a refresh that is not already showing it, so a load-more
        // keeps only the adapter's footer.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing() && !isLoadMore) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    /**
     * Every dead end stops the spinner and shows no data. Only a reply with code "0" and a device
     * IPC entry continues the chain to getLocalVideoInfo.
     */
    @Override
    public void getDeviceInfoSuccess(DeviceInfo deviceInfo) {
        if (deviceInfo == null) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            tipView.showNoData();
            return;
        }
        if (TextUtils.equals("0", String.valueOf(deviceInfo.getCode()))) {
            DeviceInfo.DataBean data = deviceInfo.getData();
            if (data == null) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                tipView.showNoData();
                return;
            }
            DeviceInfo.DataBean.DeviceIpcBean deviceIpc = data.getDeviceIpc();
            if (deviceIpc == null) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                tipView.showNoData();
                return;
            }
            //录像来源
            if (!StringUtils.isEmpty(deviceIpc.getPlatformNum())) {
                recordFrom = "0";
            } else if (!StringUtils.isEmpty(deviceIpc.getParentNum())) {
                recordFrom = "2";
            } else {
                recordFrom = "1";
            }
            // Sets networkType from the device's TCP support.
            supportTcp = deviceIpc.getSupportTcp();
            if (deviceIpc.getSupportTcp() == 1) {
                networkType = 1;
            } else {
                networkType = 0;
            }
            getLocalVideoInfo();
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            tipView.showNoData();
        }
    }

    @Override
    public void getDeviceInfoFail(String errorMsg) {
        tipView.showNoData();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Continues only when the reply has code "0" and a non-empty sn. Every other case stops the
     * spinner and shows no data.
     */
    @Override
    public void getLocalVideoInfoSuccess(LocalVideoInfo data) {
        if (data == null) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            tipView.showNoData();
            return;
        }
        if (TextUtils.equals("0", String.valueOf(data.getCode()))) {
            LocalVideoInfo.DataBean dataBean = data.getData();
            if (dataBean == null) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                tipView.showNoData();
                return;
            }
            sn = dataBean.getSn();
            if (StringUtils.isEmpty(sn)) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
                tipView.showNoData();
                return;
            }
            // The first page is requested 3000 ms later, on a Handler tied to the calling thread's
            // looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getRecordListRequest(false);
                }
            }, 3000);
        } else {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            tipView.showNoData();
        }
    }

    @Override
    public void getLocalVideoInfoFail(String errorMsg) {
        tipView.showNoData();
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * The spinner is stopped first, so every later return leaves it hidden.
     */
    @Override
    public void getLocalRecordListSuccess(LocalRecordList data) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (data == null) {
            return;
        }
        if (TextUtils.equals("0", String.valueOf(data.getCode()))) {
            LocalRecordList.DataBean dataBean = data.getData();
            if (dataBean == null) {
                return;
            }
            int total = dataBean.getTotal();
            List<LocalRecordList.DataBean.RecordsBean> records = dataBean.getRecords();
            // An empty page clears the list and shows "no data" only on a refresh. On a load-more
            // the list already shown is kept.
            if (records == null || records.isEmpty()) {
                if (!isLoadMore) {
                    list.clear();
                    mAdapter.notifyDataSetChanged();
                    tipView.showNoData();
                }
            } else {
                if (!isLoadMore) {
                    Log.e(TAG, "getRecordListSuccess: clear");
                    list.clear();
                }
                // Auto-play uses records.get(0) directly, because the page is added to list only a
                // few lines below. If a stream is still open, getTearDown runs instead, and its
                // callback plays list[0] once the list is filled.
                if (isFirst) {
                    playPosition = 0;
                    mAdapter.setCheckPos(playPosition);
                    isFirst = false;
                    if (StringUtils.isEmpty(streamId)) {
                        getPlayBack(definition, networkType, records.get(0).getStartTime(), records.get(0).getEndTime());
                    } else {
                        getTearDown();
                    }
                }
                tipView.hide();
                list.addAll(records);
                mAdapter.notifyDataSetChanged();
            }
            // For example, with a total of 45 and a page size of 20, the list sizes 20 and 40 keep
            // load-more open, and 45 ends it.
            if (list.size() < total) {
                mAdapter.loadMoreComplete();
            } else {
                mAdapter.loadMoreEnd();
            }
        } else {
            if (!isLoadMore) {
                tipView.showNoData();
            }
        }
    }

    /**
     * A refresh failure shows the no-connection tip. A load-more failure keeps the list and marks
     * the footer as failed.
     */
    @Override
    public void getLocalRecordListFail(String errorMsg) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (!isLoadMore) {
            tipView.showNoConnect();
        } else {
            // The failed page is asked for again by the adapter's retry.
            current--;
            if (mAdapter != null) {
                mAdapter.loadMoreFail();
            }
        }
    }

    /**
     * Only code "0" leads to play(); any other code shows the server's message.
     */
    @Override
    public void getLocalRecordPlaySuccess(LocalRecordPlay data) {
        if (data == null) {
            ToastUtils.showShort("播放失败");
            return;
        }
        if (TextUtils.equals("0", String.valueOf(data.getCode()))) {
            play(data.getData());
        } else {
            ToastUtils.showShort(data.getMsg().toString());
        }
    }

    @Override
    public void getLocalRecordPlayFail(String errorMsg) {
        // The presenter's "timeout" message is replaced by a retry hint; any other message is
        // shown as it is.
        if ("timeout".equals(errorMsg)) {
            ToastManager.show("请求前端录像地址超时，请重试");
            return;
        }
        ToastManager.show(errorMsg);
    }

    /**
     * The 3_5_1 presenter delivers the data bean directly, already checked, so this only closes
     * the loading popup and plays.
     */
    @Override
    public void getLocalRecordPlaySuccess3_5_1(LocalRecordPlay.DataBean data) {
        if (mLoadingPopupView != null) {
            mLoadingPopupView.dismiss();
        }
        play(data);
    }

    /**
     * Stores the stream id before the player starts, so a later selection or back press can tear
     * it down. If setUp or start throws, it shows an error toast and rebuilds the rotation helper
     * and player options on the UI thread. That rebuild uses the same settings as initVideoView.
     */
    private void play(LocalRecordPlay.DataBean data) {
        try {
            Log.e(TAG, "onItemClick: ");
            if (Utils.is3_5_1) {
                streamId = data.getStreamUuid();
            } else {
                streamId = data.getSerialNum();
            }
            // The second argument turns on the player's cache for this URL, and the title is left
            // empty.
            gsyVideoPlayer.setUp(data.getRtsp(), true, "");
            //开始播放，不调用则不自动播放
            gsyVideoPlayer.startPlayLogic();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(MyApplication.getContext(), "录像地址出错", Toast.LENGTH_LONG).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                    //外部辅助的旋转，帮助全屏
                    orientationUtils.releaseListener();
                    orientationUtils = new OrientationUtils(LocalRecordVideoActivity.this, gsyVideoPlayer);
                    orientationUtils.setEnable(false);
                    GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
                    gsyVideoOption.setVideoAllCallBack(new GSYSampleCallBack() {
                        @Override
                        public void onPrepared(String url, Object... objects) {
                            super.onPrepared(url, objects);
                            //开始播放了才能旋转和全屏
                            orientationUtils.setEnable(true);
                            isPlay = true;
                        }

                        @Override
                        public void onQuitFullscreen(String url, Object... objects) {
                            super.onQuitFullscreen(url, objects);
                            if (orientationUtils != null) {
                                orientationUtils.backToProtVideo();
                            }
                        }
                    }).setLockClickListener(new LockClickListener() {
                        @Override
                        public void onClick(View view, boolean lock) {
                            if (orientationUtils != null) {
                                //配合下方的onConfigurationChanged
                                orientationUtils.setEnable(!lock);
                            }
                        }
                    }).setCacheWithPlay(true).build(gsyVideoPlayer);

                    gsyVideoPlayer.setShowFullAnimation(false);
                    //设置全屏按键功能
                    gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                        if (gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                            //直接横屏
                            orientationUtils.resolveByClick();

                            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                            gsyVideoPlayer.startWindowFullscreen(LocalRecordVideoActivity.this, true, true);
                        } else {
                            ToastManager.show("视频加载中请稍后再试！");
                        }
                    });
                    gsyVideoPlayer.setIsAudio(isAudio);
                }
            });
        }
    }

    @Override
    public void getLocalRecordPlayFail3_5_1(String errorMsg) {
        if (mLoadingPopupView != null) {
            mLoadingPopupView.dismiss();
        }
        ToastManager.show(errorMsg);
    }

    /**
     * With streamId cleared, the next getPlayBack result can open a new stream. A teardown started
     * by a back press finishes the activity here.
     */
    @Override
    public void getTearDownSuccess(TearDownInfo data) {
        streamId = "";
        if (isExit) {
            finish();
        } else {
            getPlayBack(definition, networkType, list.get(playPosition).getStartTime(), list.get(playPosition).getEndTime());
        }
    }

    /**
     * The stream id is cleared even though the teardown failed, so the next selection plays
     * directly. When exiting, nothing further happens and the activity stays open.
     */
    @Override
    public void getTearDownFail(String errorMsg) {
        streamId = "";
        if (!isExit) {
            getPlayBack(definition, networkType, list.get(playPosition).getStartTime(), list.get(playPosition).getEndTime());
        }
    }

    /**
     * Same outcome as getTearDownSuccess, for the 3_5_1 API.
     */
    @Override
    public void getTearDownSuccess3_5_1() {
        streamId = "";
        Log.e(TAG, "getTearDownSuccess: 断流成功");
        if (isExit) {
            finish();
        } else {
            getPlayBack(definition, networkType, list.get(playPosition).getStartTime(), list.get(playPosition).getEndTime());
        }
    }

    /**
     * Resets isExit when an exit teardown fails, so the activity stays open. Later teardowns
     * started by a tap then replay a record instead of finishing.
     */
    @Override
    public void getTearDownFail3_5_1(String errorMsg) {
        streamId = "";
        Log.e(TAG, "getTearDownFail: 断流失败" + errorMsg);
        if (isExit) {
            isExit = false;
            ToastManager.show(errorMsg);
        } else {
            getPlayBack(definition, networkType, list.get(playPosition).getStartTime(), list.get(playPosition).getEndTime());
        }
    }

    /**
     * Shows the loading popup while a playback request is pending.
     */
    @Override
    public void playLoading() {
       if (mLoadingPopupView!=null){
           mLoadingPopupView.show();
       }
    }

    /**
     * Pauses playback before the activity leaves the foreground. isPause stops rotation handling
     * while paused.
     */
    @Override
    protected void onPause() {
        gsyVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    /**
     * Resumes the current player and re-enables rotation handling.
     */
    @Override
    protected void onResume() {
        gsyVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    /**
     * Rotation changes go to the player only after a stream has been prepared and while the
     * activity is in the foreground. The player can then enter or leave fullscreen through
     * orientationUtils.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        //如果旋转了就全屏
        if (isPlay && !isPause) {
            gsyVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    /**
     * Releases the player and the orientation listener. It then posts "RefreshVideo" on
     * LiveEventBus for any observer of that key.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Density2.setAppOrientation(this);
        if (isPlay || gsyVideoPlayer != null) {
            gsyVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        //回调RefreshVideo刷新视频参数信息
        LiveEventBus.get("RefreshVideo").post("RefreshVideo");
    }

    /**
     * 打开权限设置界面
     */
    private void openAppDetails() {
        // Shows a confirm dialog whose confirm action opens this app's permission settings through
        // XXPermissions.
        new XPopup.Builder(MyApplication.getContext())
                .asConfirm("温馨提示", "没有存储权限将无法正常使用截图功能\n" + "请到 “权限管理” 中授予！",
                        () -> XXPermissions.gotoPermissionSettings(MyApplication.getContext()))
                .show();
    }
}
