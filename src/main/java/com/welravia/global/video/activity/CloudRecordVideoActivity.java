/*
 * Lists a device's cloud recordings for a chosen time range, shows them both as rows and as slots
 * on a time ruler, and plays them one after another in an IJK-based GSY player. onCreate reads the
 * device number, sets today's range and asks the presenter for the first page. The success
 * callbacks feed initRecordList, which requests the following pages until the total is reached,
 * then rebuilds the ruler and starts the first clip. From then on the player's progress callback
 * moves the ruler, advances to the next clip and reloads a stalled one, while ruler drags and row
 * clicks jump playback. They all share list, playIndex, the adapter's checked position and the
 * counters mTimes, countNum and cacheNum.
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
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welravia.global.video.R;
import com.welravia.global.video.adapter.RecordListAdapter;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.RecordList;
import com.welravia.global.video.bean.RecordList2;
import com.welravia.global.video.mvp.presenter.RecordListPresenter;
import com.welravia.global.video.mvp.resultView.RecordListView;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.DateUtils;
import com.welravia.global.video.utils.Density2;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.utils.XClickUtil;
import com.welravia.global.video.view.SelectTimePopupWindow;
import com.welravia.global.video.view.TipView;
import com.welravia.global.video.view.TitleBar;
import com.welravia.global.video.view.timeruler.RulerView;
import com.welravia.global.video.view.timeruler.bean.OnTimeBarDragListener;
import com.welravia.global.video.view.timeruler.bean.TimeSlot;
import com.welravia.player.SpeedControlVideoView;
import com.hjq.permissions.XXPermissions;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.cache.CacheFactory;
import com.shuyu.gsyvideoplayer.cache.ProxyCacheManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * description: 云录像
 */
@CreatePresenter(RecordListPresenter.class)
public class CloudRecordVideoActivity extends AbstractMvpAppCompatActivity<RecordListView, RecordListPresenter> implements RecordListView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener {
    private static final long HALF_DAY = 12 * 60 * 60;
    /**
     * 显示的时间格式
     */
    private static final String CURR_FORMAT = "HH:mm:ss";
    /**
     * Date pattern for the label stored in each ruler slot, so a slot starting on the 5th of March
     * reads as its year followed by ".03.05".
     */
    private static final String IN_FORMAT = "yyyy.MM.dd";
    private static final String TAG = "RulerView";
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.rv_record_list)
    RecyclerView rvRecordList;
    @BindView(R.id.tipView)
    TipView tipView;
    @BindView(R.id.timeBarView)
    RulerView mRulerView;
    @BindView(R.id.gsyVideoPlayer)
    SpeedControlVideoView gsyVideoPlayer;
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    public SelectTimePopupWindow popupWindow;
    public Context mContext;
    /**
     * Both hold the device number from the intent; the request is skipped when either is empty.
     */
    private String mChannelVideoNum,mDeviceNum;
    private int mDeviceId;
    /**
     * One-based page index sent as "page" or "current"; a failed load-more steps it back so the
     * same page is asked for again.
     */
    private int current = 1;
    private int size = 100;
    /**
     * The same instance is handed to RecordListAdapter, so clearing or appending here followed by
     * notifyDataSetChanged is what updates the rows.
     */
    private List<RecordList2.DataBean> list = new ArrayList<>();
    private RecordListAdapter mAdapter;
    /**
     * isFirst means the next completed load rebuilds the ruler and autoplays the first clip;
     * isLoadMore marks a paging request so empty or failed pages leave the no-data tip alone;
     * isPlay and isPause gate rotation handling.
     */
    private boolean isFirst = true, isLoadMore, isPause, isPlay, isAudio;
    private OrientationUtils orientationUtils;
    /**
     * Range bounds in the DateUtils.getDateTime text form; the 3.5.1 request turns them into epoch
     * milliseconds with TimeUtils.string2Date.
     */
    private String startTime = "", endTime = "";
    //进度停在整分时计数，超过次数后重新加载录像
    private int cacheNum = 0;
    /**
     * One slot per recording, in seconds, drawn on the ruler.
     */
    List<TimeSlot> timeSlots = new ArrayList<>();
    /**
     * Index in list of the clip playing or about to be switched to; the progress callback reads
     * this clip's start time to place the ruler.
     */
    private int playIndex = 0;
    /**
     * Counts progress callbacks whose play time stayed within 5 seconds of mTimes; every sixth one
     * may push a new ruler time.
     */
    private int countNum = 0;
    /**
     * Last epoch second pushed to the ruler; setting it to 0 forces the next progress callback to
     * resync, since any real play time is then 5 or more seconds away.
     */
    private long mTimes = 0;
    //标记是否手动拖拽时间条
    private boolean isHandAction = false;
    //标记是否正在滑动时间条中
    private boolean isDragAction = false;
    //标记手动拖拽时间条->播放器跳转进度--->该时间减去开始时间(就是滑动播放器延迟的秒数)
    private long handActionTime = 0l;
    // Posts the delayed switch to the next recording; what it still holds is dropped at destroy.
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields bound by ButterKnife are null until bind runs after setContentView, so every init
        // call below must come after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_record_video);
        ButterKnife.bind(this);
        mContext = this;
        // Stored preference handed to the player through setIsAudio at the end of initVideoView.
        isAudio = SPUtils.getInstance().getBoolean("switchAudio", false);
        Intent intent = getIntent();
        mDeviceNum = intent.getStringExtra("device");
        mDeviceId = intent.getIntExtra("deviceId", -1);
        mChannelVideoNum = mDeviceNum;
        initUI();
        initVideoView();
        initRv();
        initRuler();
        // Default range is the current day, from its start to its end.
        startTime = DateUtils.getDateTime(DateUtils.getTodayStart(System.currentTimeMillis()));
        endTime = DateUtils.getDateTime(DateUtils.getTodayEnd(System.currentTimeMillis()));
        Density2.cancelAdaptScreen(this);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state tip hides it and retries the first page with autoplay.
                tipView.setVisibility(View.GONE);
                isFirst = true;
                isLoadMore = false;
                getRecordListRequest(false);
            }
        });
        isFirst = true;
        isLoadMore = false;
        getRecordListRequest(false);
    }

    private void initRuler() {
        mRulerView.setOnTimeBarDragListener(new OnTimeBarDragListener() {
            //是否按下在滑动
            @Override
            public void onDragTimeBar(boolean isDragging, long timeSecond) {
            }

            @Override
            public void onDragTimeBarFinish(long timeSecond) {
                isDragAction = false;
                Log.e(TAG, "onDragTimeBarFinish: " + timeSecond + "====" + timeToString("Finish: %d : %s", timeSecond));
                // Acts only after onTimeBarActionUp has set isHandAction; timeSecond is in seconds
                // while the record times are milliseconds, hence the division by 1000.
                if (isHandAction && list.size() != 0) {
                    //判断是否在其中范围内
                    for (int i = 0; i < list.size(); i++) {
                        // The loop runs over every record; each one whose range holds timeSecond
                        // is acted on.
                        long mStartTime = list.get(i).getStartTime() / 1000;
                        long mEndTime = list.get(i).getEndTime() / 1000;
                        if (mStartTime <= timeSecond && timeSecond <= mEndTime) {
                            // Same clip already loaded: seek inside it. Example: clip starts at
                            // second 36000 and the drag ends at 36150, so the seek goes to 150000
                            // ms.
                            if (playIndex == i && mAdapter.getCheckPos() != -1) {
                                gsyVideoPlayer.seekTo((timeSecond - mStartTime) * 1000);
                            } else {
                                playIndex = i;
                                if (gsyVideoPlayer != null) {
                                    gsyVideoPlayer.getCurrentPlayer().release();
                                }
                                // A newly set up clip cannot be seeked yet, so the offset is kept
                                // in handActionTime and applied by the progress callback once it
                                // runs.
                                gsyVideoPlayer.setUp(list.get(playIndex).getPublicPlayUri(), true, "");
                                gsyVideoPlayer.startPlayLogic();
                                mAdapter.setCheckPos(playIndex);
                                //手动拖拽时间条跳转到其他视频
                                handActionTime = (timeSecond - mStartTime) * 1000;
                                // Zero makes the next progress callback take its resync branch,
                                // which is where handActionTime is used.
                                mTimes = 0;
                            }
                            isHandAction = false;
                        }
                    }
                    if (isHandAction) {
                        //缺失间隙区域不跳转
                        ToastUtils.showShort("该时间段内暂无录像");
                        //如果无录像退出本次标记 继续走系统获取的录像数据
                        isHandAction = false;
                    }
                }
            }

            @Override
            public void onTimeBarActionDown() {
                Log.e(TAG, "onTimeBarActionDown... ");
                // While this flag is set the progress callback does not move the ruler, so it does
                // not fight the finger.
                isDragAction = true;
            }

            @Override
            public void onTimeBarActionUp() {
                Log.e(TAG, "onTimeBarActionUp... ");
                // Arms onDragTimeBarFinish; without it a finish callback does nothing.
                if (!isHandAction) {
                    isHandAction = true;
                }
            }
        });
        // The ruler keeps this list instance; later fills of timeSlots are pushed with another
        // setVedioTimeSlot call.
        mRulerView.setVedioTimeSlot(timeSlots);
    }

    /**
     * Formats the pattern with the raw seconds and the HH:mm:ss clock text; with "Finish: %d : %s"
     * and 3600 it prints 3600 followed by the clock form of that instant.
     */
    private String timeToString(String scale, long time) {
        return String.format(Locale.getDefault(), scale, time, DateUtils.format(CURR_FORMAT, time * 1000));
    }

    private void initVideoView() {
        // Cache manager, player kernel and option list are set on GSY's shared managers, so they
        // apply to every player in the process, not just this view.
        CacheFactory.setCacheManager(ProxyCacheManager.class);
        IjkPlayerManager.setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
        PlayerFactory.setPlayManager(IjkPlayerManager.class);
        List<VideoOptionModel> options = new ArrayList<>();
        options.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0));
        options.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1));
        options.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1));
        options.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));
        options.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 30));
        // The options above go to the GSYVideoManager singleton, which applies them to the IJK
        // player it creates.
        GSYVideoManager.instance().setOptionModelList(options);
        gsyVideoPlayer.setIsTouchWiget(false);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);

        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, gsyVideoPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);
        // These headers reach the player through setMapHeadData on the builder below.
        Map<String, String> header = new HashMap<>();
        header.put("ee", "33");
        header.put("allowCrossProtocolRedirects", "true");
        header.put("User-Agent", "GSY");
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        gsyVideoOption.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                //开始播放了才能旋转和全屏
                orientationUtils.setEnable(true);
                // Marks that a clip has prepared, which onConfigurationChanged requires before
                // forwarding rotation to the player.
                isPlay = true;
            }

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                if (orientationUtils != null) {
                    orientationUtils.backToProtVideo();
                }
            }
        }).setGSYVideoProgressListener(new GSYVideoProgressListener() {
            @Override
            public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
                // Second within the minute of the clip position; a position of 120000 ms gives 0,
                // 119000 ms gives 59.
                int secondOfMinute = (currentPosition / 1000) % 60;
                if (secondOfMinute == 0) {
                    // The other branches reset cacheNum, so only consecutive callbacks on second 0
                    // count. After 30 of them the checked clip, if one is checked, is loaded again
                    // without cache.
                    if (cacheNum < 30) {
                        cacheNum++;
                    } else if (mAdapter.getCheckPos() != -1) {
                        cacheNum = 0;
                        if (gsyVideoPlayer != null) {
                            gsyVideoPlayer.getCurrentPlayer().release();
                        }
                        gsyVideoPlayer.setUp(list.get(mAdapter.getCheckPos()).getPublicPlayUri(), false, "");
                        gsyVideoPlayer.startPlayLogic();
                    }
                } else if (progress >= 99) {
                    Log.e(TAG, "onProgress0: " + gsyVideoPlayer.getCurrentState());
                    playIndex = mAdapter.getCheckPos() + 1;
                    // An empty list has no clip to go on to nor a last one to park after.
                    if (list.size() == 0) {
                        return;
                    }
                    // Past the last clip the ruler is parked one second after its end, e.g. an end
                    // of 3600000 ms gives 3601, and nothing more plays.
                    if (playIndex >= list.size()) {
                        mTimes = (list.get(playIndex - 1).getEndTime() + 1000) / 1000;
                        Log.e(TAG, "onProgress11: " + mTimes);
                        if (!isDragAction) {
                            mRulerView.setCurrentTimeSecond(mTimes);
                        }
                        return;
                    } else {
                        Log.e(TAG, "onProgress1: " + playIndex);
                    }
                    try {
                        //延迟切换到下一个录像
                        // A switch still pending from an earlier callback is replaced, so only one runs.
                        mHandler.removeCallbacksAndMessages(null);
                        // The 800 ms delay runs on the main looper; onDestroy clears this handler
                        // so the switch never runs after the player is released.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // All counters reset so the first progress callback of the new
                                // clip resyncs the ruler from its start.
                                cacheNum = 0;
                                countNum = 0;
                                mTimes = 0;
                                if (gsyVideoPlayer != null) {
                                    gsyVideoPlayer.getCurrentPlayer().release();
                                }
                                gsyVideoPlayer.setUp(list.get(playIndex).getPublicPlayUri(), true, "");
                                gsyVideoPlayer.startPlayLogic();
                                //刷新时间轴
                                mRulerView.setCurrentTimeSecond((list.get(playIndex).getStartTime()) / 1000L);
                                mAdapter.setCheckPos(playIndex);
                            }
                        }, 800);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //每播放60s 设置一次时间轴
                    cacheNum = 0;
                    if (list.size() != 0 && playIndex < list.size()) {
                        //计算当前时间毫秒数
                        long currPlayTime = list.get(playIndex).getStartTime() + gsyVideoPlayer.getCurrentPositionWhenPlaying() + 1000;
                        long playTime = currPlayTime / 1000;
                        //点击上一个 下一个用户选择滑动选择一个录像,重新设置时间
                        if (Math.abs(playTime - mTimes) >= 5) {
                            countNum = 0;
                            mTimes = playTime;
                            //刷新播放时间刻度
                            if (handActionTime != 0) {
                                // Applies the offset stored by a ruler drag to another clip, once
                                // the new clip reports progress, then clears it so it runs once.
                                gsyVideoPlayer.seekTo(handActionTime);
                                handActionTime = 0;
                            } else if (!isDragAction) {
                                //手动拖拽时间条时候不刷新时间轴
                                mRulerView.setCurrentTimeSecond(playTime);
                            }
                        } else {
                            countNum++;
                            // Between jumps the ruler is only redrawn on every sixth callback that
                            // also falls on second 59 or later of the clip position.
                            if (countNum % 6 == 0) {
                                //每滑动60秒 ---> 1次
                                Log.e(TAG, "onProgress2: " + secondOfMinute);
                                if (secondOfMinute >= 59) {
                                    Log.e(TAG, "onProgress20: " + gsyVideoPlayer.getCurrentPositionWhenPlaying() / 1000);
                                    mTimes = playTime;
                                    //刷新播放时间刻度
                                    if (!isDragAction) {
                                        mRulerView.setCurrentTimeSecond(mTimes);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                // Locking the player turns auto-rotation off, unlocking turns it back on.
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).setCacheWithPlay(false).setMapHeadData(header).build(gsyVideoPlayer);

        // The fullscreen button is rebound below, replacing the builder's default handler.
        gsyVideoPlayer.setShowFullAnimation(false);
        gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
            // Fullscreen is allowed only while playing; any other state shows the still-loading
            // toast.
            if (gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                //直接横屏
                orientationUtils.resolveByClick();
                //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                gsyVideoPlayer.startWindowFullscreen(this, true, true);
            } else {
                ToastManager.show("视频加载中请稍后再试！");
            }
        });
        // Applies the stored audio preference to the player view.
        gsyVideoPlayer.setIsAudio(isAudio);
    }

    @Override
    public void onBackPressed() {
        // Return to portrait first; if GSY was in window fullscreen, backFromWindowFull leaves it
        // and reports true, so the back press stops there instead of finishing.
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    private void initRv() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvRecordList.setLayoutManager(mLayoutManager);
        rvRecordList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // The adapter tracks the highlighted row through setCheckPos and getCheckPos, which the
        // progress callback and ruler handler use as the current clip.
        mAdapter = new RecordListAdapter(R.layout.layout_item_record, list);
        //手动设置adapter,则不会走adapter的初始化动画了
        rvRecordList.setAdapter(mAdapter);
        // Scrolling to the end of the rows calls onLoadMoreRequested; row taps go to onItemClick.
        mAdapter.setOnLoadMoreListener(this, rvRecordList);
        mAdapter.setOnItemClickListener(this);
    }

    private void initUI() {
        ButterKnife.bind(this);
        // The right icon opens a range picker whose callback resets paging, rows, ruler slots,
        // selection and counters, then reloads from page 1 with autoplay.
        titleBar.setCenterText("云录像").setRightVisible(true).setRightImage(R.drawable.timechoicex).setOnRightClickListener(new TitleBar.OnRightClickListener() {
            @Override
            public void onClickRight() {
                Log.e(TAG, "onClickRight: timeChange");
                popupWindow = new SelectTimePopupWindow(MyApplication.getContext());
                popupWindow.setOnSelectTimeListener(new SelectTimePopupWindow.OnSelectTimeListener() {
                    @Override
                    public void RefreshCloudRecordEvnet(String selectTime1, String selectTime2) {
                        startTime = selectTime1;
                        endTime = selectTime2;
                        isFirst = true;
                        isLoadMore = false;
                        playIndex = 0;
                        //当时时间结束时间变更 加载录像列表从新回到默认第一页
                        current = 1;
                        list.clear();
                        // The ruler is given the emptied list so old slots disappear before the
                        // new range loads.
                        timeSlots.clear();
                        mAdapter.setCheckPos(-1);
                        mAdapter.notifyDataSetChanged();
                        countNum = 0;
                        mTimes = 0;
                        mRulerView.setVedioTimeSlot(timeSlots);
                        tipView.setVisibility(View.GONE);
                        getRecordListRequest(false);
                    }
                });
                popupWindow.showAtLocation(titleBar, Gravity.CENTER, 0, 0);
            }
        });
        // Left title button simply closes the screen; onDestroy then releases the player.
        titleBar.setOnLeftClickListener(this::finish);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void getRecordListRequest(boolean isLoadMore) {
        // Without a device number no request is sent, so the screen stays empty.
        if (TextUtils.isEmpty(mChannelVideoNum) || TextUtils.isEmpty(mDeviceNum)) {
            return;
        }
        // A fresh load always restarts at page 1; a load-more moves one page on.
        if (!isLoadMore) {
            current = 1;
        } else {
            current++;
        }
        Map<String, String> map = new HashMap<>();
        // Utils.is3_5_1 picks between two parameter shapes: "page" with epoch-millisecond bounds,
        // or "current" with the range text and spaceFlag.
        if (Utils.is3_5_1) {
            map.put("page", current + "");
            map.put("size", size + "");
            map.put("deviceNum", mDeviceNum);
            map.put("channelNum", mDeviceNum);
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                long start = TimeUtils.string2Date(startTime).getTime();
                long end = TimeUtils.string2Date(endTime).getTime();
                map.put("startTime", start + "");
                map.put("endTime", end + "");
            }
            //清除输入http://  https://的关键字提升容错率
            String deviceIp = Constants.getHost().replace("http://", "").replace("https://", "");
            deviceIp = deviceIp.split(":")[0];
            Log.e(TAG, "initData: " + deviceIp);
            map.put("businessIp", deviceIp);
        } else {
            map.put("current", current + "");
            map.put("size", size + "");
            map.put("deviceNum", mDeviceNum);
            map.put("channelNum", mDeviceNum);
            map.put("spaceFlag", "1");
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                map.put("startTime", startTime);
                map.put("endTime", endTime);
            }
            //清除输入http://  https://的关键字提升容错率
            String deviceIp = Constants.getHost().replace("http://", "").replace("https://", "");
            deviceIp = deviceIp.split(":")[0];
            Log.e(TAG, "initData: " + deviceIp);
            map.put("businessIp", deviceIp);
        }
        // The presenter reports back through getRecordListLoading, one of the two success
        // callbacks, or getRecordListFailed.
        getMvpPresenter().getRecordList(Utils.getHeaderMap(), map);
    }

    @Override
    public void onRefresh() {
        isLoadMore = false;
        current = 1;
        // With a clip selected isFirst stays false, so a pull-to-refresh reloads the rows without
        // rebuilding the ruler or restarting playback.
        if (mAdapter.getCheckPos() == -1) {
            isFirst = true;
        }
        getRecordListRequest(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Marks the request as paging so an empty or failed page keeps the rows and tip as they
        // are.
        isLoadMore = true;
        getRecordListRequest(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (list.size() == 0) {
            return;
        }
        // A second tap within 1000 ms is ignored.
        if (XClickUtil.isFastDoubleClick(view, 1000)) {
            return;
        }
        try {
            Log.e(TAG, "onItemClick: " + list.get(position).getPublicPlayUri());
            if (gsyVideoPlayer != null) {
                // The current clip is released before the chosen one is set up, so only one stream
                // plays.
                gsyVideoPlayer.getCurrentPlayer().release();
            }
            isFirst = false;
            gsyVideoPlayer.setUp(list.get(position).getPublicPlayUri(), true, "");
            gsyVideoPlayer.startPlayLogic();
            //刷新时间轴
            mRulerView.setCurrentTimeSecond(list.get(position).getStartTime() / 1000);
            cacheNum = 0;
            countNum = 0;
            // Reset so the first progress callback of the chosen clip resyncs the ruler.
            mTimes = 0;
            playIndex = position;
            mAdapter.setCheckPos(position);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception in the block above lands here; the player view is then set up again
            // from scratch.
            Toast.makeText(MyApplication.getContext(), "录像地址出错", Toast.LENGTH_LONG).show();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
                    //外部辅助的旋转，帮助全屏
                    orientationUtils.releaseListener();
                    orientationUtils = new OrientationUtils(CloudRecordVideoActivity.this, gsyVideoPlayer);
                    //初始化不打开外部的旋转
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
                    gsyVideoPlayer.getFullscreenButton().setOnClickListener(v -> {
                        if (gsyVideoPlayer.getCurrentState() == GSYVideoPlayer.CURRENT_STATE_PLAYING) {
                            //直接横屏
                            orientationUtils.resolveByClick();
                            //第一个true是否需要隐藏actionbar，第二个true是否需要隐藏statusbar
                            gsyVideoPlayer.startWindowFullscreen(CloudRecordVideoActivity.this, true, true);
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
    public void getRecordListLoading() {
        // The spinner is shown only for a fresh load that is not already refreshing; load-more
        // relies on the adapter footer.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing() && !isLoadMore) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }


    @Override
    public void getRecordListSuccess(RecordList recordList) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (recordList == null) {
            return;
        }
        //code 0 成功其他均是失败
        if (!TextUtils.equals("0", String.valueOf(recordList.getCode()))) {
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            // A failed page during paging keeps the rows already shown.
            if (!isLoadMore) {
                tipView.showNoData();
            }
        } else {
            // The response is passed straight on to the shared list handler.
            initRecordList(recordList);
        }
    }

    /**
     * 设置时间轴 与 录像列表数据
     */
    private void initRecordList(RecordList2 recordList2) {
        // A page is merged into list here; a fresh load replaces what was there, a paging load
        // appends.
        List<RecordList2.DataBean> data = recordList2.getData();
        //总数比较一加载更多,懒加载,防止重复加载,置于请求中
        int totalCount = recordList2.getTotalCount();
        if (data == null || data.isEmpty()) {
            if (!isLoadMore) {
                tipView.showNoData();
            }
        } else {
            tipView.hide();
            if (!isLoadMore) {
                Log.e(TAG, "getRecordListSuccess: clear");
                list.clear();
            }
            list.addAll(data);
        }
        // All pages are fetched back to back: with 250 records and size 100 this requests pages 1,
        // 2 and 3 and stops once list holds 250 or a page comes back empty.
        if (list.size() < totalCount && data != null && data.size() > 0) {
            //分页请求 标记为加载更多
            isLoadMore = true;
            getRecordListRequest(true);
        } else {
            //隐藏下拉刷新
            if (swipeRefreshLayout != null) {
                // Only reached once every page is in, so the ruler and autoplay below run once per
                // load, not per page.
                swipeRefreshLayout.setRefreshing(false);
            } else {
                mAdapter.loadMoreComplete();
            }
            // Ruler slots are rebuilt only on a first load or when none exist; otherwise the current
            // slots are kept.
            if (isFirst || timeSlots.size() == 0) {
                timeSlots.clear();
                for (RecordList2.DataBean item : list) {
                    Log.e(TAG, "initRecordList: " + TimeUtils.date2String(new Date(item.getStartTime()), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")));
                    TimeSlot mTimeSlot = new TimeSlot();
                    // Millisecond record times become seconds for the ruler; the label keeps the
                    // start date only.
                    mTimeSlot.setStartTimeSecond((item.getStartTime()) / 1000L);
                    mTimeSlot.setEndTimeSecond(item.getEndTime() / 1000L);
                    mTimeSlot.setShowTime(DateUtils.format(IN_FORMAT, mTimeSlot.getStartTimeSecond() * 1000L));
                    timeSlots.add(mTimeSlot);
                }
                mRulerView.setVedioTimeSlot(timeSlots);
                if (timeSlots.size() > 0) {
                    // The ruler opens on the earliest slot when records are sorted by start time,
                    // which this code does not enforce.
                    mRulerView.setCurrentTimeSecond(timeSlots.get(0).getStartTimeSecond());
                }
                mAdapter.setCheckPos(-1);
                // Ends the adapter's load-more, since every page has already been fetched by the
                // loop above.
                mAdapter.loadMoreEnd();
                rvRecordList.scrollToPosition(0);
            }
            mAdapter.notifyDataSetChanged();
            // Autoplay of the first clip happens only for a load marked isFirst and only when some
            // record exists.
            if (isFirst && list.size() != 0) {
                try {
                    isFirst = false;
                    gsyVideoPlayer.setUp(list.get(0).getPublicPlayUri(), true, "");
                    gsyVideoPlayer.startPlayLogic();
                    //刷新时间轴
                    mRulerView.setCurrentTimeSecond(list.get(0).getStartTime() / 1000);
                    countNum = 0;
                    mTimes = 0;
                    playIndex = 0;
                    mAdapter.setCheckPos(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void getRecordListFailed(String s) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (!isLoadMore) {
            tipView.showNoData();
        } else {
            // Undoes the increment made in getRecordListRequest, so the next load-more asks for
            // the same page.
            current--;
            if (mAdapter != null) {
                mAdapter.loadMoreFail();
            }
        }
    }

    @Override
    public void getRecordListSuccess3_5_1(RecordList2 recordList2) {
        // The 3.5.1 response already has the shape initRecordList reads.
        initRecordList(recordList2);
    }

    @Override
    protected void onPause() {
        // The player is paused together with the screen; isPause stops rotation handling while in
        // the background.
        gsyVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        // Resumes the paused clip when the screen returns.
        gsyVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
        isPause = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is forwarded to the player only after a clip has prepared and while the screen
        // is in the foreground.
        if (isPlay && !isPause) {
            gsyVideoPlayer.onConfigurationChanged(this, newConfig, orientationUtils, true, true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending next-clip switch so it cannot set up a player after release.
        mHandler.removeCallbacksAndMessages(null);
        Density2.setAppOrientation(this);
        if (isPlay || gsyVideoPlayer != null) {
            gsyVideoPlayer.getCurrentPlayer().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        // Announces on the "RefreshVideo" channel that this screen closed, for whichever screen
        // subscribes to it.
        LiveEventBus.get("RefreshVideo").post("RefreshVideo");
    }

    private void openAppDetails() {
        // Shows a confirm dialog explaining that storage permission is needed for screenshots;
        // confirming opens the app's permission settings.
        new XPopup.Builder(MyApplication.getContext()).asConfirm("温馨提示",
                "没有存储权限将无法正常使用截图功能\n请到 “权限管理” 中授予！",
                () -> {
                    XXPermissions.gotoPermissionSettings(MyApplication.getContext());
                }).show();
    }

}
