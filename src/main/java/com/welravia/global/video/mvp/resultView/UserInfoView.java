/*
 * Callbacks for loading user info and for logout; the 3_5_1 success gets UserInfoBean.DataBean,
 * while the plain success gets the whole UserInfoBean.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.UserInfoBean;
import com.ljq.mvpframework.view.BaseMvpView;

public interface UserInfoView extends BaseMvpView {
    void loading();

    void requestSuccess(UserInfoBean bean);

    void requestFailed(String errorMsg);

    void requestFailed3_5_1(String errorMsg);

    void logoutSuccess();

    void logoutFailed(String errorMsg);

    void requestSuccess3_5_1(UserInfoBean.DataBean dataBean);
}
