/*
 * Callbacks the district presenter delivers to its view. DeviceListActivityVtwo implements all of
 * them: the three loading methods show its refresh spinner, and each district, device or NVR
 * success or failure hides it. The device and NVR results arrive as v1 beans.
 */
package com.welravia.global.video.video2.mvp.resultView;

import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.NvrDeviceListBean;
import com.welravia.global.video.video2.bean.DistrictTreeBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * V2 district tree callbacks: districts, the devices and NVRs of a district, and logout.
 */
public interface DistrictTreeViewVtwo extends BaseMvpView {
    void loading();

    void getDistrictSuccess(DistrictTreeBean bean);

    void getDistrictFailed(String errorMsg);

    void getDeviceLoading();

    void getDeviceSuccess(DeviceListBean bean);

    void getDeviceFailed(String errorMsg);

    void getNvrDeviceLoading();

    void getNvrDeviceSuccess(NvrDeviceListBean bean);

    void getNvrDeviceFailed(String errorMsg);

    void logoutSuccess();

    void logoutFailed(String errorMsg);
}
