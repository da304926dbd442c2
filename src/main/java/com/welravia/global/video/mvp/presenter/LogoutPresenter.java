/*
 * Sends logout requests through a LogoutMode and reports to a LogoutView. Both methods fire
 * requestStart and then share requestSuccess and requestFailed, so the view cannot tell which
 * variant answered. Neither method checks the network first.
 */
package com.welravia.global.video.mvp.presenter;

import com.welravia.global.video.mvp.mode.LogoutMode;
import com.welravia.global.video.mvp.resultView.LogoutView;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

public class LogoutPresenter extends BaseMvpPresenter<LogoutView> {

    private final LogoutMode mode;

    public LogoutPresenter() {
        mode = new LogoutMode();
    }

    /**
     * With no connectivity check, an offline call still fires requestStart and hands the request
     * to the mode.
     */
    public void logoutRequest(Map<String, String> headers) {
        if (getMvpView() != null) {
            getMvpView().requestStart();
        }
        mode.logout(headers, (logoutResponse) -> {
            if (getMvpView() != null) {
                getMvpView().requestSuccess(logoutResponse);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().requestFailed(throwable.getMessage());
            }
        });
    }

    /**
     * Differs from logoutRequest only by sending a body map with the headers, through logoutVtwo.
     */
    public void logoutRequestVtwo(Map<String, String> headMap, Map<String, String> body) {
        if (getMvpView() != null) {
            getMvpView().requestStart();
        }
        mode.logoutVtwo(headMap, body, (logoutResponse) -> {
            if (getMvpView() != null) {
                getMvpView().requestSuccess(logoutResponse);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().requestFailed(throwable.getMessage());
            }
        });
    }

    public void interruptHttp() {
        mode.interruptHttp();
    }
}
