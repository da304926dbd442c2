/*
 * Supplies the record-list steps of BaseRecordVideoActivity for a v2 camera. loadClips asks for
 * the device's cloud space, and only a non-empty reply leads to the record-list request for the
 * dayStart to dayEnd window. The records in that reply become start and end pairs for showClips,
 * and every failure goes to showFailed.
 */
package com.welravia.global.video.video2.activity;

import android.text.TextUtils;

import com.welravia.global.video.activity.BaseRecordVideoActivity;
import com.welravia.global.video.bean.DeviceSpace;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.video2.bean.DistrictTreeBean;
import com.welravia.global.video.video2.bean.RecordListBean;
import com.welravia.global.video.video2.mvp.presenter.RecordListPresenterVtwo;
import com.welravia.global.video.video2.mvp.resultView.RecordListViewVtwo;
import com.ljq.mvpframework.factory.CreatePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * v2 云录像 of the camera passed as "device": the device's cloud space is checked first, then
 * today's recordings are listed and played.
 */
@CreatePresenter(RecordListPresenterVtwo.class)
public class CloudRecordVideoActivityVtwo extends BaseRecordVideoActivity<RecordListViewVtwo, RecordListPresenterVtwo> implements RecordListViewVtwo {

    /**
     * play(position) reads this list by index, so it must hold the records in the same order as
     * the clips passed to showClips.
     */
    private final List<RecordListBean.ResultBean> records = new ArrayList<>();

    /**
     * It is read from the intent on each call, so every request uses the device the screen was
     * started with.
     */
    private DistrictTreeBean.ResultBean.DeviceListBean device() {
        return getIntent().getParcelableExtra("device");
    }

    @Override
    protected void loadClips() {
        getMvpPresenter().getDeviceSpace(Utils.getHeaderMap(), String.valueOf(device().getDeviceId()));
    }

    @Override
    protected void play(int position) {
        startPlay(records.get(position).getPublicPlayUri(), position);
    }

    @Override
    public void getDeviceSpaceLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getDeviceSpaceSuccess(DeviceSpace deviceSpace) {
        // A null or empty space list counts as no cloud recording, and the record list is then
        // never requested.
        if (deviceSpace.getData() == null || deviceSpace.getData().isEmpty()) {
            showFailed("未开通云录像");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("v", "2.1");
        params.put("deviceNum", device().getDeviceNum());
        params.put("startTime", String.valueOf(dayStart));
        params.put("endTime", String.valueOf(dayEnd));
        getMvpPresenter().getRecordList(Utils.getHeaderMap(), params);
    }

    @Override
    public void getDeviceSpaceFailed(String errorMsg) {
        showFailed(errorMsg);
    }

    @Override
    public void getRecordListLoading() {
        swipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void getRecordListSuccess(RecordListBean bean) {
        // Only the return code "1" counts as success. Any other code, including a missing one,
        // shows the reply's msg and leaves the earlier records in place.
        if (!TextUtils.equals("1", bean.getReturnCode())) {
            showFailed(bean.getMsg());
            return;
        }
        // The list is cleared before it is refilled, so a refresh replaces the old records. A null
        // result leaves it empty and hands showClips an empty list.
        records.clear();
        if (bean.getResult() != null) {
            records.addAll(bean.getResult());
        }
        List<long[]> clips = new ArrayList<>();
        for (RecordListBean.ResultBean record : records) {
            clips.add(new long[]{record.getStartTime(), record.getEndTime()});
        }
        showClips(clips);
    }

    @Override
    public void getRecordListFailed(String errorMsg) {
        showFailed(errorMsg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpPresenter().interruptHttp();
    }
}
