/*
 * Callbacks for the login path: an image code, a mobile code request and SMS login, token, user
 * info, server and platform address, a version check and a second user info form. Each request
 * reports success with its result or failure with a message string, and several also have a
 * loading call. The 3_5_1 callbacks take a different result type from their plain twins:
 * MobileCodeBean2 instead of MobileCodeBean, and UserInfoBean.DataBean instead of the whole
 * UserInfoBean.
 */
package com.welravia.global.video.mvp.resultView;

import android.graphics.Bitmap;

import com.welravia.global.video.bean.GetTokenBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileLoginBean;
import com.welravia.global.video.bean.MyVersionBean;
import com.welravia.global.video.bean.ServerAddressBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.video2.bean.UserInfoVtwoBean;
import com.welravia.z.cityselect.bean.PlatformBean;
import com.ljq.mvpframework.view.BaseMvpView;

public interface LoginView extends BaseMvpView {


    /**
     * The code image arrives already decoded into a Bitmap, so this success gets no bean.
     */
    void getCodeSuccess(Bitmap bitmap);

    void getCodeFailure(String error);

    void getMobileCodeSuccess(MobileCodeBean mobileCodeBean);

    void getMobileCodeSuccess3_5_1(MobileCodeBean2 mobileCodeBean2);

    void getMobileCodeFailure(String error);

    void getMobileCodeFailure3_5_1(String error);

    void postMobileSmsSuccess(MobileLoginBean mobileLoginBean);

    void postMobileSmsFailure(String error);

    void getTokenLoading();

    void getTokenSuccess(GetTokenBean bean);

    void getTokenFailure(String error);

    void getUserInfoLoading();

    void getUserInfoSuccess(UserInfoBean bean);

    void getUserInfoSuccess3_5_1(UserInfoBean.DataBean bean);

    void getUserInfoFailed(String error);

    void getUserInfoFailed3_5_1(String error);

    void getServerAddressSuccess(ServerAddressBean bean);

    void getServerAddressFailure(String error);

    void getPlatformAddressSuccess(PlatformBean bean);

    void getPlatformAddressFailure(String error);

    void getMyversionSuccess(MyVersionBean bean);

    void getMyversionFailure(String error);

    void getUserInfoVtwoLoading();

    void getUserInfoVtwoSuccess(UserInfoVtwoBean bean);

    void getUserInfoVtwoFailed(String error);
}
