/*
 * Fills the shared recording screen for one device. loadClips asks the presenter for today's file
 * list. getCloudFileSuccess keeps the files and passes their times to showClips. play asks for a
 * stream covering one file, and getCloudStreamtSuccess hands that stream to startPlay. Both
 * requests are built by params, which reads the device from the intent on each call.
 */
package com.welravia.global.video.activity;

import com.welravia.global.video.bean.CloudFileBean;
import com.welravia.global.video.bean.CloudStreamBean;
import com.welravia.global.video.mvp.presenter.CasCadePresenter;
import com.welravia.global.video.mvp.resultView.CasCadeView;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.ljq.mvpframework.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 国标级联录像: today's recording files of a GB-cascade device (extra "device" = device number);
 * a chosen file is played through the stream getCloudStream opens for it.
 */
@CreatePresenter(CasCadePresenter.class)
public class CasCadeRecordVideoActivity extends BaseRecordVideoActivity<CasCadeView, CasCadePresenter> implements CasCadeView {

    /**
     * Kept in the same order as the clips passed to showClips, so a list position picks the
     * matching file here.
     */
    private final List<CloudFileBean.DataBean> files = new ArrayList<>();
    /**
     * Index of the file whose stream request is pending. A later play call overwrites it, so a
     * reply is shown at the row of the most recent play call.
     */
    private int playPos;

    /** deviceNum and channelNum are the device number; times in epoch milliseconds. */
    private Map<String, String> params(long start, long end) {
        String deviceNum = getIntent().getStringExtra("device");
        Map<String, String> map = new HashMap<>();
        map.put("deviceNum", deviceNum);
        map.put("channelNum", deviceNum);
        map.put("startTime", String.valueOf(start));
        map.put("endTime", String.valueOf(end));
        return map;
    }

    @Override
    protected void loadClips() {
        getMvpPresenter().getCloudFile(Utils.getHeaderMap(), params(dayStart, dayEnd));
    }

    @Override
    protected void play(int position) {
        playPos = position;
        CloudFileBean.DataBean file = files.get(position);
        // The stream window is the file's own start and end, in the same epoch milliseconds as the
        // file list.
        getMvpPresenter().getCloudStream(Utils.getHeaderMap(), params(file.getStartTime(), file.getEndTime()));
    }

    @Override
    public void getRecordListLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getCloudFileSuccess(CloudFileBean bean) {
        // Any code other than 0 counts as failure and leaves the previous files and slots in
        // place.
        if (bean.getCode() != 0) {
            showFailed(bean.getMsg());
            return;
        }
        files.clear();
        List<long[]> clips = new ArrayList<>();
        // A null data field is treated as an empty day, which makes showClips show the no-data
        // tip.
        if (bean.getData() != null) {
            files.addAll(bean.getData());
        }
        for (CloudFileBean.DataBean file : files) {
            clips.add(new long[]{file.getStartTime(), file.getEndTime()});
        }
        showClips(clips);
    }

    @Override
    public void getCloudFileFail(String msg) {
        showFailed(msg);
    }

    @Override
    public void getCloudStreamtSuccess(CloudStreamBean bean) {
        // A non-zero code or a missing data block skips playback, and the list and highlight stay
        // unchanged.
        if (bean.getCode() != 0 || bean.getData() == null) {
            ToastManager.show("录像播放失败: " + bean.getMsg());
            return;
        }
        startPlay(bean.getData().getRtsp(), playPos);
    }

    @Override
    public void getCloudStreamFail(String msg) {
        ToastManager.show("录像播放失败: " + msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calls the presenter's interruptHttp after the base class has released the player and
        // posted its refresh event.
        getMvpPresenter().interruptHttp();
    }
}
