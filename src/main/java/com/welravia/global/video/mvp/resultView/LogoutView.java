/*
 * Start, success and failure callbacks for a single request; success carries the generic BaseBean
 * response.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.BaseBean;
import com.ljq.mvpframework.view.BaseMvpView;

public interface LogoutView extends BaseMvpView {
    void requestStart();

    void requestSuccess(BaseBean bean);

    void requestFailed(String errMsg);
}
