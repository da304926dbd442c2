/*
 * Sends PTZ control requests through a PtzControlMode and reports to a PtzControlView. Both
 * methods show a toast and return when offline, otherwise fire startRequest and hand the mode a
 * header map and a body map. They differ in which mode call they use and in which success and
 * failure callbacks get the result.
 */
package com.welravia.global.video.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.mvp.mode.PtzControlMode;
import com.welravia.global.video.mvp.resultView.PtzControlView;
import com.welravia.global.video.utils.ToastManager;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

public class PtzControlPresenter extends BaseMvpPresenter<PtzControlView> {

    private final PtzControlMode mode;

    public PtzControlPresenter() {
        mode = new PtzControlMode();
    }

    public void ptzControlRequest(Map<String, String> headMap, Map<String, String> body) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        // Results go to requestSuccess and requestFailed. The failure text is
        // throwable.getMessage(), which can be null.
        mode.ptzControlRequest(headMap, body, (baseBean) -> {
            if (getMvpView() != null) {
                getMvpView().requestSuccess(baseBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().requestFailed(throwable.getMessage());
            }
        });
    }

    /**
     * Shares startRequest with ptzControlRequest but reports to requestVtwoSuccess and
     * requestVtwoFailed instead.
     */
    public void ptzControlVtwoRequest(Map<String, String> headMap, Map<String, String> body) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().startRequest();
        }
        mode.ptzControlVtwoRequest(headMap, body, (baseVtwoBean) -> {
            if (getMvpView() != null) {
                getMvpView().requestVtwoSuccess(baseVtwoBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().requestVtwoFailed(throwable.getMessage());
            }
        });
    }

    public void interruptHttp() {
        mode.interruptHttp();
    }
}
