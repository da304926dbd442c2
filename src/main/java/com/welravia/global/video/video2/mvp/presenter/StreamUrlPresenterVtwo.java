/*
 * Presenter for live playback and talk. It sends IPC info, terminal info, stream URL, two-way talk
 * and the 3_5_1 broadcast apply, confirm and break calls through one StreamUrlModeVtwo, and
 * reports the results to a StreamUrlViewVtwo. Each method gives the mode a success callback and a
 * failure callback, and each callback that reaches the view first checks getMvpView() for null
 * because the reply is asynchronous. Only getDeviceIpcInfoRequest and getStreamUrlRequest check
 * connectivity first; the others go straight to the mode. Broadcast failures become text through
 * the inherited getMessage, while the other methods pass e.getMessage().
 */
package com.welravia.global.video.video2.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.bean.StartTalkBody;
import com.welravia.global.video.mvp.presenter.BasePresenter;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.video2.mvp.mode.StreamUrlModeVtwo;
import com.welravia.global.video.video2.mvp.resultView.StreamUrlViewVtwo;

import java.util.Map;

import okhttp3.RequestBody;

public class StreamUrlPresenterVtwo extends BasePresenter<StreamUrlViewVtwo> {

    private final StreamUrlModeVtwo mode = new StreamUrlModeVtwo();

    /**
     * selectPosition is passed back unchanged in both callbacks, so the view can tell which item a
     * response belongs to.
     */
    public void getDeviceIpcInfoRequest(Map<String, String> headerFields, String deviceId, int selectPosition) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");//网络未连接
            return;
        }

        if (getMvpView() != null) {
            getMvpView().ipcInfoLoading();
        }

        mode.getDeviceIpcInfoRequest(headerFields, deviceId, bean -> {
            if (getMvpView() != null) {
                getMvpView().getIpcInfoSuccess(bean, selectPosition);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getIpcInfoFailed(e.getMessage(), selectPosition);
            }
        });
    }

    /**
     * There is no connectivity check and no loading callback, so the view hears about terminal
     * info only on success or failure.
     */
    public void getTerminalInfoRequest(Map<String, String> headerFields, String userId) {
        mode.getTerminalInfo(headerFields, userId, bean -> {
            if (getMvpView() != null) {
                getMvpView().getTerminalInfoSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getTerminalInfoFailed(e.getMessage());
            }
        });
    }

    /**
     * As in getDeviceIpcInfoRequest, selectPosition is passed into requestSuccess and
     * requestFailed so the view can match each stream URL reply to its item. loading() itself
     * carries no position.
     */
    public void getStreamUrlRequest(Map<String, String> headerFields, Map<String, String> params, int selectPosition) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");//网络未连接
            return;
        }

        if (getMvpView() != null) {
            getMvpView().loading();
        }

        mode.getStreamUrlRequest(headerFields, params, bean -> {
            if (getMvpView() != null) {
                getMvpView().requestSuccess(bean, selectPosition);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().requestFailed(e.getMessage(), selectPosition);
            }
        });
    }

    /**
     * Starts talk without a connectivity check. The view gets startTalkLoading before the request
     * is sent.
     */
    public void startTalk(Map<String, String> headerFields, StartTalkBody body) {

        if (getMvpView() != null) {
            getMvpView().startTalkLoading();
        }

        mode.startTalkRequest(headerFields, body, bean -> {
            if (getMvpView() != null) {
                getMvpView().startTalkSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().startTalkFailed(e.getMessage());
            }
        });
    }

    public void stopTalk(Map<String, String> headerFields, StartTalkBody body) {
        // Both callbacks are empty, so stopping talk sends the request without a loading callback
        // and without telling the view whether it succeeded or failed.
        mode.stopTalkRequest(headerFields, body, baseBean -> {
        }, baseThrowable -> {
        });
    }

    /**
     * Sends the broadcast apply with no loading callback and no connectivity check. Errors reach
     * the view as text from the inherited getMessage.
     */
    public void broadcastApply3_5_1(Map<String, String> headerFields, Map<String, String> params) {
        mode.broadcastApply3_5_1(headerFields, params, baseBean -> {
            if (getMvpView() != null) {
                getMvpView().broadcastApplySuccess3_5_1(baseBean);
            }
        }, baseThrowable -> {
            if (getMvpView() != null) {
                getMvpView().broadcastApplyFailed(getMessage(baseThrowable));
            }
        });
    }

    public void broadcastConfirm3_5_1(Map<String, String> headerFields, RequestBody body) {
        // Uses the talk loading callback startTalkLoading here rather than a broadcast-specific
        // one.
        if (getMvpView() != null) {
            getMvpView().startTalkLoading();
        }

        mode.broadcastConfirm3_5_1(headerFields, body, baseBean -> {
            if (getMvpView() != null) {
                getMvpView().broadcastConfirmSuccess3_5_1(baseBean);
            }
        }, baseThrowable -> {
            if (getMvpView() != null) {
                getMvpView().broadcastConfirmFailed(getMessage(baseThrowable));
            }
        });
    }

    public void broadcastBreak3_5_1(Map<String, String> headerFields, Map<String, String> params) {
        // Uses stopTalkLoading, the same loading hook that ending talk would use.
        if (getMvpView() != null) {
            getMvpView().stopTalkLoading();
        }

        mode.broadcastBreak3_5_1(headerFields, params, baseBean -> {
            if (getMvpView() != null) {
                getMvpView().broadcastBreakSuccess3_5_1(baseBean);
            }
        }, baseThrowable -> {
            if (getMvpView() != null) {
                getMvpView().broadcastBreakFailed(getMessage(baseThrowable));
            }
        });
    }

    public void interruptHttp() {
        mode.interruptHttp();
    }
}
