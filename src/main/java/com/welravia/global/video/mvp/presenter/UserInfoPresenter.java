/*
 * Loads the signed-in user's profile and logs the user out, passing requests to UserInfoMode and
 * results to UserInfoView. Utils.is3_5_1 picks the mode call for each. On the 3_5_1 path, a
 * profile success delivers a UserInfoBean.DataBean directly rather than the wrapping UserInfoBean.
 * A profile failure whose message contains "401" also opens LoginActivity before the view is told.
 * The no-argument logoutRequest builds the Authorization header from stored preferences, then
 * takes the same path as callers that pass their own header map.
 */
package com.welravia.global.video.mvp.presenter;

import android.content.Intent;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.activity.LoginActivity;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.mvp.mode.UserInfoMode;
import com.welravia.global.video.mvp.resultView.UserInfoView;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenter extends BasePresenter<UserInfoView> {
    private final UserInfoMode mode;
    private Disposable disposable;
    public static TerminalInfo.DataBean terminalData;

    public UserInfoPresenter() {
        mode = new UserInfoMode();
    }

    //获取用户信息，401时跳转登录页
    public void getUserInfo(Map<String, String> headerMap, String username) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) getMvpView().loading();
        if (Utils.is3_5_1) {
            mode.getUserInfoRequest3_5_1(headerMap, username, new Consumer<UserInfoBean.DataBean>() {
                @Override
                public void accept(UserInfoBean.DataBean userInfoBean) throws Exception {
                    if (getMvpView() != null)
                        getMvpView().requestSuccess3_5_1(userInfoBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // The match is by substring of the error message: a message such as "HTTP 401
                    // Unauthorized" opens the login screen, and a null message skips the check
                    // instead of throwing.
                    if (throwable.getMessage() != null && throwable.getMessage().contains("401")) {
                        Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                        // The activity is started from the application context, not an Activity,
                        // and Android requires FLAG_ACTIVITY_NEW_TASK for that.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getContext().startActivity(intent);
                    }
                    // The failure callback still runs after the login screen is launched, so the
                    // view sees the error either way.
                    if (getMvpView() != null)
                        getMvpView().requestFailed3_5_1(getMessage(throwable));
                }
            });
        } else {
            mode.getUserInfoRequest(headerMap, username, new Consumer<UserInfoBean>() {
                @Override
                public void accept(UserInfoBean userInfoBean) throws Exception {
                    if (getMvpView() != null) getMvpView().requestSuccess(userInfoBean);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (throwable.getMessage() != null && throwable.getMessage().contains("401")) {
                        Intent intent = new Intent(MyApplication.getContext(), LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getContext().startActivity(intent);
                    }
                    if (getMvpView() != null)
                        getMvpView().requestFailed(throwable.getMessage());
                }
            });
        }
    }

    //退出登录API
    public void logoutRequest() {
        String header = SPUtils.getInstance().getString("header");
        // replaceFirst treats "b" as a regex and changes only the first lowercase b. For example,
        // "bearer abc" becomes "Bearer abc", while "Bearer abc" becomes "Bearer aBc".
        String authorization = header.replaceFirst("b", "B");
        Map<String, String> headMaps = new HashMap<>();
        headMaps.put("Authorization", authorization);
        logoutRequest(headMaps);
    }

    //退出登录API
    public void logoutRequest(Map<String, String> headerMap) {
        // Unlike getUserInfo, logout does no connectivity check, so calls made while offline still
        // reach the mode.
        if (getMvpView() != null) getMvpView().loading();
        if (Utils.is3_5_1) {
            mode.logout3_5_1(headerMap, new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    // Both logout paths ignore the returned BaseBean and call logoutSuccess with
                    // no argument.
                    if (getMvpView() != null) getMvpView().logoutSuccess();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) getMvpView().logoutFailed(getMessage(throwable));
                }
            });
        } else {
            mode.logout(headerMap, new Consumer<BaseBean>() {
                @Override
                public void accept(BaseBean baseBean) throws Exception {
                    if (getMvpView() != null) getMvpView().logoutSuccess();
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    if (getMvpView() != null) getMvpView().logoutFailed(getMessage(throwable));
                }
            });
        }
    }

    //中断下http通信
    public void interruptHttp() {
        mode.interruptHttp();
        // Also disposes the presenter's own subscription if one is held and not yet disposed.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
