/*
 * Callbacks for a device info update; updateSuccess is overloaded, so the static type of the
 * result decides between UpdateDeviceInfoBean and UpdateDevNameBean.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.UpdateDevNameBean;
import com.welravia.global.video.bean.UpdateDeviceInfoBean;
import com.ljq.mvpframework.view.BaseMvpView;

public interface UpdateDeviceInfoView extends BaseMvpView {
    void loading();

    void updateSuccess(UpdateDeviceInfoBean bean);
    void updateSuccess(UpdateDevNameBean bean);

    void updateFailed(String errorMsg);
}
