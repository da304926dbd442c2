/*
 * Sends device, stream, terminal, talk and broadcast requests through one StreamUrlMode and
 * reports each reply to a StreamUrlView. Methods share one shape: a possible offline
 * toast-and-return, a possible loading callback, then a mode call whose success and failure
 * lambdas re-check getMvpView(). The terminal-info, talk and broadcast methods skip the network
 * check. broadcastApply3_5_1 and the terminal-info methods also fire no loading. Where
 * Utils.is3_5_1 is read, it picks between two mode calls with different success callbacks.
 */
package com.welravia.global.video.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.bean.StartTalkBody;
import com.welravia.global.video.mvp.mode.StreamUrlMode;
import com.welravia.global.video.mvp.resultView.StreamUrlView;
import com.welravia.global.video.utils.HttpClientUtils;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;

import java.util.Map;

import okhttp3.RequestBody;

public class StreamUrlPresenter extends BasePresenter<StreamUrlView> {

    /**
     * Single instance made in the constructor, which interruptHttp also acts on.
     */
    private final StreamUrlMode mode;

    public StreamUrlPresenter() {
        mode = new StreamUrlMode();
    }

    /**
     * position is not sent. It is only echoed back in both callbacks so the view can match the
     * reply to its request.
     */
    public void getDeviceIpcInfoRequest(Map<String, String> headMap, String deviceId, int position) {
        // Offline, only a toast appears. No loading or failure callback fires, so the view gets no
        // position back.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        // Loading fires without position, so only the result callbacks tie back to the request.
        if (getMvpView() != null) {
            getMvpView().ipcInfoLoading();
        }
        mode.getDeviceIpcInfoRequest(headMap, deviceId, (ipcInfo) -> {
            if (getMvpView() != null) {
                getMvpView().getIpcInfoSuccess(ipcInfo, position);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getIpcInfoFailed(throwable.getMessage(), position);
            }
        });
    }

    /**
     * Offline, only a toast shows, and neither loading nor failure fires.
     */
    public void getDeviceSpace(Map<String, String> headMap, String deviceId) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().getDeviceSpaceLoading();
        }
        // Both branches share getDeviceSpaceLoading and getDeviceSpaceFailed. Only the success
        // callback and the type of its payload differ.
        if (Utils.is3_5_1) {
            mode.getDeviceSpace3_5_1(headMap, deviceId, (deviceSpaceBeans) -> {
                if (getMvpView() != null) {
                    getMvpView().getDeviceSpaceSuccess3_5_1(deviceSpaceBeans);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    getMvpView().getDeviceSpaceFailed(throwable.getMessage());
                }
            });
        } else {
            mode.getDeviceSpace(headMap, deviceId, (deviceSpace) -> {
                if (getMvpView() != null) {
                    getMvpView().getDeviceSpaceSuccess(deviceSpace);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    getMvpView().getDeviceSpaceFailed(throwable.getMessage());
                }
            });
        }
    }

    /**
     * No network check and no loading callback, so an offline call goes straight to the mode.
     */
    public void getTerminalInfoRequest(Map<String, String> headMap, String userId) {
        mode.getTerminalInfo(headMap, userId, (terminalInfo) -> {
            if (getMvpView() != null) {
                getMvpView().getTerminalInfoSuccess(terminalInfo);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getTerminalInfoFailed(throwable.getMessage());
            }
        });
    }

    /**
     * Overload that also passes a body map. Both overloads report to the same two callbacks, so
     * the view cannot tell which one answered.
     */
    public void getTerminalInfoRequest(Map<String, String> headMap, Map<String, String> body, String userId) {
        mode.getTerminalInfo(headMap, body, userId, (terminalInfo) -> {
            if (getMvpView() != null) {
                getMvpView().getTerminalInfoSuccess(terminalInfo);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().getTerminalInfoFailed(throwable.getMessage());
            }
        });
    }

    /**
     * As in getDeviceIpcInfoRequest, position is not sent, and offline the method returns before
     * loading, so no callback carrying position fires.
     */
    public void getStreamUrlRequest(Map<String, String> headMap, Map<String, String> bodyMap, int position) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().loading();
        }
        if (Utils.is3_5_1) {
            // This branch calls getStreamUrlRequestNew and passes it
            // HttpClientUtils.uploadJson(bodyMap) instead of the map itself.
            mode.getStreamUrlRequestNew(headMap, HttpClientUtils.uploadJson(bodyMap), (streamUrlBean) -> {
                if (getMvpView() != null) {
                    getMvpView().requestSuccess3_5_1(streamUrlBean, position);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    // Once the request is sent, position reaches the view on every outcome in
                    // either branch.
                    getMvpView().requestFailed3_5_1(getMessage(throwable), position);
                }
            });
        } else {
            // The other branch sends bodyMap unchanged. Its failures use throwable.getMessage(),
            // which can be null.
            mode.getStreamUrlRequest(headMap, bodyMap, (streamUrlBean) -> {
                if (getMvpView() != null) {
                    getMvpView().requestSuccess(streamUrlBean, position);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    getMvpView().requestFailed(throwable.getMessage(), position);
                }
            });
        }
    }

    /**
     * No network check. startTalkLoading is also fired by broadcastConfirm3_5_1, so the view gets
     * the same loading signal for both.
     */
    public void startTalk(Map<String, String> headMap, StartTalkBody body) {
        if (getMvpView() != null) {
            getMvpView().startTalkLoading();
        }
        mode.startTalkRequest(headMap, body, (baseBean) -> {
            if (getMvpView() != null) {
                getMvpView().startTalkSuccess(baseBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().startTalkFailed(throwable.getMessage());
            }
        });
    }

    public void stopTalk(Map<String, String> headMap, StartTalkBody body) {
        if (getMvpView() != null) {
            getMvpView().stopTalkLoading();
        }
        // Both callbacks drop their data: stopTalkSuccess gets no bean and stopTalkFailed gets no
        // message.
        mode.stopTalkRequest(headMap, body, (baseBean) -> {
            if (getMvpView() != null) {
                getMvpView().stopTalkSuccess();
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().stopTalkFailed();
            }
        });
    }

    /**
     * Fires no loading callback before the request, unlike the confirm and break steps.
     */
    public void broadcastApply3_5_1(Map<String, String> headMap, Map<String, String> body) {
        mode.broadcastApply3_5_1(headMap, body, (broadcastApplyBean) -> {
            if (getMvpView() != null) {
                getMvpView().broadcastApplySuccess3_5_1(broadcastApplyBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().broadcastApplyFailed(getMessage(throwable));
            }
        });
    }

    /**
     * Takes a ready RequestBody rather than a map, and reuses startTalkLoading.
     */
    public void broadcastConfirm3_5_1(Map<String, String> headMap, RequestBody requestBody) {
        if (getMvpView() != null) {
            getMvpView().startTalkLoading();
        }
        // Results go to the broadcast confirm callbacks, not the talk ones, even though the
        // loading signal above is the talk one.
        mode.broadcastConfirm3_5_1(headMap, requestBody, (baseBean) -> {
            if (getMvpView() != null) {
                getMvpView().broadcastConfirmSuccess3_5_1(baseBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().broadcastConfirmFailed(getMessage(throwable));
            }
        });
    }

    /**
     * Reuses stopTalkLoading. Results go to the broadcast break callbacks, with failures passed
     * through getMessage(throwable).
     */
    public void broadcastBreak3_5_1(Map<String, String> headMap, Map<String, String> body) {
        if (getMvpView() != null) {
            getMvpView().stopTalkLoading();
        }
        mode.broadcastBreak3_5_1(headMap, body, (baseBean) -> {
            if (getMvpView() != null) {
                getMvpView().broadcastBreakSuccess3_5_1(baseBean);
            }
        }, (throwable) -> {
            if (getMvpView() != null) {
                getMvpView().broadcastBreakFailed(getMessage(throwable));
            }
        });
    }

    /**
     * Delegates to the mode and fires no view callback.
     */
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
