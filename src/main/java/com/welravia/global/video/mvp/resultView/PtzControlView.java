/*
 * Callbacks for control requests with one start call and two result pairs, one for BaseBean
 * responses and one for BaseVtwoBean responses.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.video2.bean.BaseVtwoBean;
import com.ljq.mvpframework.view.BaseMvpView;

public interface PtzControlView extends BaseMvpView {
    void startRequest();

    void requestSuccess(BaseBean bean);

    void requestFailed(String errMsg);

    void requestVtwoSuccess(BaseVtwoBean bean);

    void requestVtwoFailed(String errMsg);
}
