package com.welravia.global.video.video2.mvp.resultView;

import com.welravia.global.video.bean.DeviceSpace;
import com.welravia.global.video.video2.bean.RecordListBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * V2 cloud recording callbacks: the device's storage space and its record list.
 */
public interface RecordListViewVtwo extends BaseMvpView {
    void getDeviceSpaceLoading();

    void getDeviceSpaceSuccess(DeviceSpace deviceSpace);

    void getDeviceSpaceFailed(String errorMsg);

    void getRecordListLoading();

    void getRecordListSuccess(RecordListBean bean);

    void getRecordListFailed(String errorMsg);
}
