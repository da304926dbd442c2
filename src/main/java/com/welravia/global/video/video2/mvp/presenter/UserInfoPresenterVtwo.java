/*
 * Presenter that loads user info and sends the 2.1 logout through a UserInfoModeVtwo. It reports
 * to a UserInfoViewVtwo through callbacks that skip a null view. interruptHttp stops the mode's
 * requests and also disposes the held RxJava Disposable when one is set and still live.
 */
package com.welravia.global.video.video2.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.video2.mvp.mode.UserInfoModeVtwo;
import com.welravia.global.video.video2.mvp.resultView.UserInfoViewVtwo;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class UserInfoPresenterVtwo extends BaseMvpPresenter<UserInfoViewVtwo> {

    private final UserInfoModeVtwo mode = new UserInfoModeVtwo();

    private Disposable disposable;

    /**
     * Because this field is static, every instance of this presenter shares one value, and it
     * outlives any single view.
     */
    public static TerminalInfo.DataBean terminalData;

    public void getUserInfo(Map<String, String> headerFields, String userId) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");//网络未连接
            return;
        }

        if (getMvpView() != null) {
            getMvpView().loading();
        }

        mode.getUserInfoRequest(headerFields, userId, bean -> {
            if (getMvpView() != null) {
                getMvpView().requestSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().requestFailed(e.getMessage());
            }
        });
    }

    public void logoutRequest() {
        // Fills in the version parameter v=2.1 and takes the header map from Utils, so callers
        // pass no arguments.
        Map<String, String> params = new HashMap<>();
        params.put("v", "2.1");
        logoutRequestVtwo(Utils.getHeaderMap(), params);
    }

    /**
     * Sends the logout without a connectivity check or a loading callback.
     */
    public void logoutRequestVtwo(Map<String, String> headerFields, Map<String, String> params) {
        mode.logoutVtwo(headerFields, params, bean -> {
            if (getMvpView() != null) {
                getMvpView().logoutSuccess();
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().logoutFailed(e.getMessage());
            }
        });
    }

    public void interruptHttp() {
        mode.interruptHttp();
        // Guards against a disposable that was never set or has already been disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
