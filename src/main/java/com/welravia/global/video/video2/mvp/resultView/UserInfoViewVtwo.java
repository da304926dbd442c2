/*
 * Callbacks for the v2 personal center; user info arrives as the v1 UserInfoBean, not as
 * UserInfoVtwoBean.
 */
package com.welravia.global.video.video2.mvp.resultView;

import com.welravia.global.video.bean.UserInfoBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * V2 personal center callbacks: user info and logout.
 */
public interface UserInfoViewVtwo extends BaseMvpView {
    void loading();

    void requestSuccess(UserInfoBean bean);

    void requestFailed(String errorMsg);

    void logoutSuccess();

    void logoutFailed(String errorMsg);
}
