/*
 * Callbacks for local recordings: device info, local video info, record list, playback and
 * teardown, each reported as success with a bean or failure with a message. Playback and teardown
 * each have a 3_5_1 pair beside the plain pair. The playback 3_5_1 success gets only the inner
 * DataBean, and the teardown 3_5_1 success gets no data at all.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.DeviceInfo;
import com.welravia.global.video.bean.LocalRecordList;
import com.welravia.global.video.bean.LocalRecordPlay;
import com.welravia.global.video.bean.LocalVideoInfo;
import com.welravia.global.video.bean.TearDownInfo;
import com.ljq.mvpframework.view.BaseMvpView;

public interface LocalRecordListView extends BaseMvpView {
    void getDeviceInfoSuccess(DeviceInfo bean);

    void getDeviceInfoFail(String errorMsg);

    void getLocalVideoInfoSuccess(LocalVideoInfo bean);

    void getLocalVideoInfoFail(String errorMsg);

    void getLocalRecordListSuccess(LocalRecordList bean);

    void getLocalRecordListFail(String errorMsg);

    void getLocalRecordPlaySuccess(LocalRecordPlay bean);

    void getLocalRecordPlaySuccess3_5_1(LocalRecordPlay.DataBean bean);

    void getLocalRecordPlayFail(String errorMsg);

    void getLocalRecordPlayFail3_5_1(String errorMsg);

    void getRecordListLoading();

    void playLoading();

    void getTearDownSuccess(TearDownInfo bean);

    void getTearDownSuccess3_5_1();

    void getTearDownFail(String errorMsg);

    void getTearDownFail3_5_1(String errorMsg);
}
