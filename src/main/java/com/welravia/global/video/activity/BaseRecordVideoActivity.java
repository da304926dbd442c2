/*
 * Builds the screen once in onCreate, then runs one loop. onRefresh shows the spinner and calls
 * the subclass's loadClips. The subclass answers with showClips or showFailed, and showClips
 * starts the first clip through play, which the subclass answers with startPlay. The list adapter
 * and the ruler read the same slots list, so both follow every refill, and checkPos carries the
 * played row from startPlay to the adapter. The player follows the activity lifecycle: it pauses
 * in onPause, resumes in onResume and is released in onDestroy.
 */
package com.welravia.global.video.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welravia.global.video.R;
import com.welravia.global.video.utils.DateUtils;
import com.welravia.global.video.view.TipView;
import com.welravia.global.video.view.TitleBar;
import com.welravia.global.video.view.timeruler.RulerView;
import com.welravia.global.video.view.timeruler.bean.TimeSlot;
import com.welravia.player.SpeedControlVideoView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.ljq.mvpframework.view.BaseMvpView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared part of the recording screens on activity_cloud_record_video: today's clips in a list and
 * on the ruler, pull-to-refresh, and the player. Subclasses load the clips (loadClips, answered
 * with showClips or showFailed; the first load starts in this onCreate, so loadClips reads the intent)
 * and play one (play, answered with startPlay).
 */
public abstract class BaseRecordVideoActivity<V extends BaseMvpView, P extends BaseMvpPresenter<V>>
        extends AbstractMvpAppCompatActivity<V, P> implements SwipeRefreshLayout.OnRefreshListener {

    protected SpeedControlVideoView gsyVideoPlayer;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected TipView tipView;
    private RulerView rulerView;
    /**
     * One list instance backs both the adapter and the ruler. showClips clears and refills it in
     * place, so both views keep pointing at the current clips. Index i here matches index i of the
     * list the subclass built the clips from.
     */
    private final List<TimeSlot> slots = new ArrayList<>();
    private BaseQuickAdapter<TimeSlot, BaseViewHolder> adapter;
    /**
     * Row of the clip now playing, or -1 for none. No layout position is -1, so no row is shaded.
     * It is reset by every showClips and set by startPlay.
     */
    private int checkPos = -1;
    /** Today, in epoch milliseconds. */
    protected final long dayStart = DateUtils.getTodayStart(System.currentTimeMillis());
    /**
     * Both bounds are computed once, when the activity object is created, so every later refresh
     * of the same screen asks for that same day.
     */
    protected final long dayEnd = DateUtils.getTodayEnd(System.currentTimeMillis());

    /**
     * Must end in showClips or showFailed; only those turn off the spinner that onRefresh switched
     * on.
     */
    protected abstract void loadClips();

    /**
     * Receives an index into the clips last passed to showClips. On success the subclass calls
     * startPlay with the same index.
     */
    protected abstract void play(int position);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_record_video);
        TitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setCenterText("云录像").setOnLeftClickListener(this::finish);
        gsyVideoPlayer = findViewById(R.id.gsyVideoPlayer);
        gsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        // The player's audio mode comes from the stored preference "switchAudio", which is false
        // when it was never stored.
        gsyVideoPlayer.setIsAudio(SPUtils.getInstance().getBoolean("switchAudio", false));
        rulerView = findViewById(R.id.timeRuleView);
        rulerView.setVedioTimeSlot(slots);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        tipView = findViewById(R.id.tipView);
        // Tapping the tip view, which appears on no data or on failure, reloads by the same path
        // as a pull-down.
        tipView.setOnClickListener(v -> onRefresh());

        adapter = new BaseQuickAdapter<TimeSlot, BaseViewHolder>(R.layout.layout_item_record, slots) {
            @Override
            protected void convert(BaseViewHolder helper, TimeSlot slot) {
                helper.setText(R.id.tv_record_time, time(slot.getStartTimeSecond()) + " - " + time(slot.getEndTimeSecond()));
                helper.getView(R.id.tv_record_size).setVisibility(View.GONE);
                // Paints every row, not only the checked one, because RecyclerView reuses item
                // views and an old shade would otherwise stay.
                helper.itemView.setBackgroundColor(Color.parseColor(helper.getLayoutPosition() == checkPos ? "#f1f1f1" : "#FFFFFF"));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> play(position));
        RecyclerView rvRecordList = findViewById(R.id.rv_record_list);
        rvRecordList.setLayoutManager(new LinearLayoutManager(this));
        rvRecordList.setAdapter(adapter);
        // The first load runs last, after the adapter and ruler exist, because showClips writes to
        // both.
        onRefresh();
    }

    private static String time(long second) {
        // Slots hold whole seconds, so they are scaled back to milliseconds for formatting; a slot
        // value of 90 becomes 90000 ms.
        return DateUtils.format("yyyy-MM-dd HH:mm:ss", second * 1000);
    }

    @Override
    public void onRefresh() {
        tipView.hide();
        swipeRefreshLayout.setRefreshing(true);
        loadClips();
    }

    /** Shows the clips (start and end in epoch milliseconds, in pairs) and plays the first. */
    protected void showClips(List<long[]> clips) {
        swipeRefreshLayout.setRefreshing(false);
        slots.clear();
        for (long[] clip : clips) {
            TimeSlot slot = new TimeSlot();
            // Division truncates to whole seconds: a clip from 90500 ms to 95999 ms becomes the
            // slot 90 s to 95 s.
            slot.setStartTimeSecond(clip[0] / 1000);
            slot.setEndTimeSecond(clip[1] / 1000);
            slot.setShowTime(DateUtils.format("yyyy.MM.dd", clip[0]));
            slots.add(slot);
        }
        // The old highlight is cleared because the rows it indexed have just been replaced.
        checkPos = -1;
        adapter.notifyDataSetChanged();
        rulerView.setVedioTimeSlot(slots);
        if (slots.isEmpty()) {
            tipView.showNoData();
        } else {
            // Only the first clip starts on its own; its row is shaded once startPlay runs.
            play(0);
        }
    }

    protected void showFailed(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        tipView.showNoData(msg);
    }

    protected void startPlay(String url, int position) {
        // The current clip is released before the new URL is set up, so each switch starts from a
        // released player.
        gsyVideoPlayer.getCurrentPlayer().release();
        gsyVideoPlayer.setUp(url, true, "");
        gsyVideoPlayer.startPlayLogic();
        // Moves the ruler to the clip's start second; position must be a valid index into slots.
        rulerView.setCurrentTimeSecond(slots.get(position).getStartTimeSecond());
        checkPos = position;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        // Pause and resume mirror the activity's, so playback stops while the screen is hidden.
        gsyVideoPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        gsyVideoPlayer.getCurrentPlayer().onVideoResume(false);
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        gsyVideoPlayer.getCurrentPlayer().release();
        // The live screen restarts its stream when this screen closes.
        LiveEventBus.get("RefreshVideo").post("RefreshVideo");
    }
}
