/*
 * Callbacks for changing user details: a generic update, mobile and picture code requests, a
 * password change and phone binding. The 3_5_1 password and phone callbacks receive the whole
 * Retrofit Response wrapping a BaseBean, so the implementer can read the HTTP status and headers
 * as well as the body. The other success callbacks get only a bean.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileCodeBean3;
import com.ljq.mvpframework.view.BaseMvpView;

import retrofit2.Response;

public interface UpdateUserInfoView extends BaseMvpView {
    void startRequest();

    void updateSuccess(BaseBean resultBean);

    void updateFailed(String errMsg);

    void getMobileCodeSuccess(MobileCodeBean mobileCodeBean);

    void getMobileCodeFailure(String error);

    void getPictureCodeSuccess(MobileCodeBean3 bean);

    void getPictureCodeFailure(String error);

    void getMobileCodeSuccess3_5_1(MobileCodeBean2 mobileCodeBean2);

    void getMobileCodeFailure3_5_1(String error);

    void updatePasswordSuccess3_5_1(Response<BaseBean> response);

    void updatePasswordFailed3_5_1(String errorMsg);

    void bindPhoneSuccess3_5_1(Response<BaseBean> response);

    void bindPhoneFailed3_5_1(String errorMsg);
}
