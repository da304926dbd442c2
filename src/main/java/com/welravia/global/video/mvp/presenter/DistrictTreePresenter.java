/*
 * Drives a view that browses districts and their devices: each public method sends the caller's
 * header and request maps through one DistrictTreeMode request, tells the view it is loading, and
 * later routes the result or error to a matching success or failure callback. The district and
 * device queries check connectivity first and stop with a toast when offline, while logout,
 * terminal info and the broadcast calls go straight to the mode. Version flags in Utils choose
 * between 3_5_1 and older request forms for logout and broadcasting. Every callback looks up the
 * view again, so a response that arrives after the view is gone is dropped.
 */
package com.welravia.global.video.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.mvp.mode.DistrictTreeMode;
import com.welravia.global.video.mvp.resultView.DistrictTreeView;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class DistrictTreePresenter extends BasePresenter<DistrictTreeView> {
    /**
     * Created once in the constructor and shared by every request method, so interruptHttp acts on
     * the same mode that issued the calls.
     */
    private final DistrictTreeMode mode;

    public DistrictTreePresenter() {
        mode = new DistrictTreeMode();
    }

    public void getDistrictsRequest(Map<String, String> headerMap, Map<String, String> requestMap) {
        // Offline, this is the one query that both toasts and reports the same text through
        // getDistrictsFailed; the other queries only toast and post a cancel event.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");
            if (getMvpView() != null) {
                getMvpView().getDistrictsFailed("请检查网络连接是否正常");
            }
            return;
        }
        // Loading is announced before the request is issued, and the success or failure callback
        // below ends that state.
        if (getMvpView() != null) {
            getMvpView().getDistrictloading();
        }
        mode.districtRequest(headerMap, requestMap,
                districtsBean -> {
                    // Checked again here because this runs when the response comes back, when
                    // getMvpView() may already return null; with no view the result is discarded.
                    if (getMvpView() != null) {
                        getMvpView().getDistrictsSuccess(districtsBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        // getMessage(throwable) is inherited from BasePresenter and turns the
                        // error into the text handed to the view.
                        getMvpView().getDistrictsFailed(getMessage(throwable));
                    }
                });
    }

    public void districtinfoPage(Map<String, String> headerMap, String code, Map<String, Integer> mapRequest) {
        if (!NetworkUtils.isConnected()) {
            // Offline, a "cancel" event is posted on the cancelRequest bus channel 500 ms later
            // for its listeners, and a toast is shown; the view gets no failure callback from this
            // method.
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().districtinfoPageLoading();
        }
        mode.districtinfoPage(headerMap, code, mapRequest,
                devicePage -> {
                    if (getMvpView() != null) {
                        getMvpView().districtinfoPageSuccess(devicePage);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        // Unlike the other failures this passes throwable.toString(), which is the
                        // class name, then ": ", then the message (for example
                        // "java.net.SocketTimeoutException: timeout"), or only the class name when
                        // the message is null.
                        getMvpView().districtinfoPageFailed(throwable.toString());
                    }
                });
    }

    public void districtdeviceNvrPage(Map<String, String> headerMap, String code, Map<String, Integer> mapRequest) {
        if (!NetworkUtils.isConnected()) {
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            // The districtdeviceNvrPage loading, success and failure callbacks belong to this
            // method, and getDistrictDvrAndNvr reuses the same success and failure pair.
            getMvpView().districtdeviceNvrPageLoading();
        }
        mode.districtdeviceNvrPage(headerMap, code, mapRequest,
                devicePage -> {
                    if (getMvpView() != null) {
                        getMvpView().districtdeviceNvrPageSuccess(devicePage);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().districtdeviceNvrPageFailed(getMessage(throwable));
                    }
                });
    }

    public void dvrNvrIpcInfo(Map<String, String> headerMap, String code, Map<String, Integer> mapRequest) {
        if (!NetworkUtils.isConnected()) {
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().dvrNvrIpcInfoLoading();
        }
        mode.dvrNvrIpcInfo(headerMap, code, mapRequest,
                nvrInfoBean -> {
                    if (getMvpView() != null) {
                        getMvpView().dvrNvrIpcInfoSuccess(nvrInfoBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().dvrNvrIpcInfoFailed(getMessage(throwable));
                    }
                });
    }

    public void districtIpcInfo(Map<String, String> headerMap, String code, Map<String, Integer> mapRequest) {
        if (!NetworkUtils.isConnected()) {
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().districtIpcInfoLoading();
        }
        mode.districtIpcInfo(headerMap, code, mapRequest,
                deviceBean -> {
                    if (getMvpView() != null) {
                        getMvpView().districtIpcInfoSuccess(deviceBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().districtIpcInfoFailed(getMessage(throwable));
                    }
                });
    }

    public void getRootSysDistrictCode(Map<String, String> headerMap, Map<String, String> map) {
        if (!NetworkUtils.isConnected()) {
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            // Shares the getDistrictloading signal with getDistrictsRequest, but failures go to
            // the general requestFailed callback rather than getDistrictsFailed.
            getMvpView().getDistrictloading();
        }
        mode.getRootSysDistrictCode(headerMap, map,
                districtsBean -> {
                    if (getMvpView() != null) {
                        getMvpView().getRootSysDistrictCodeSucc(districtsBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().requestFailed(getMessage(throwable));
                    }
                });
    }

    public void getListAndCountByParentCode(Map<String, String> headerMap, Map<String, String> map) {
        if (!NetworkUtils.isConnected()) {
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            // Uses districtinfoPage's loading and failure callbacks and has its own success
            // callback, so errors from this request show up wherever the view handles
            // districtinfoPage failures.
            getMvpView().districtinfoPageLoading();
        }
        mode.getListAndCountByParentCode(headerMap, map,
                dataBean -> {
                    if (getMvpView() != null) {
                        getMvpView().getListAndCountByParentCodeSucc(dataBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().districtinfoPageFailed(getMessage(throwable));
                    }
                });
    }

    public void getDistrictDvrAndNvr(Map<String, String> headerMap, String code, Map<String, Integer> mapRequest) {
        if (!NetworkUtils.isConnected()) {
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            // Mixes callback families: loading goes out through dvrNvrIpcInfoLoading, but the
            // result and the error arrive through the districtdeviceNvrPage callbacks.
            getMvpView().dvrNvrIpcInfoLoading();
        }
        mode.getDistrictDvrAndNvr(headerMap, code, mapRequest,
                devicePage -> {
                    if (getMvpView() != null) {
                        getMvpView().districtdeviceNvrPageSuccess(devicePage);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().districtdeviceNvrPageFailed(getMessage(throwable));
                    }
                });
    }

    public void getSysDistrictIpcInfo(Map<String, String> headerMap, String code, Map<String, Integer> mapRequest) {
        if (!NetworkUtils.isConnected()) {
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            // Loading, result and error all use the districtIpcInfo callback names, the same ones
            // districtIpcInfo uses.
            getMvpView().districtIpcInfoLoading();
        }
        mode.getSysDistrictIpcInfo(headerMap, code, mapRequest,
                ipcInfoMoreBean -> {
                    if (getMvpView() != null) {
                        getMvpView().districtIpcInfoSuccess(ipcInfoMoreBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().districtIpcInfoFailed(getMessage(throwable));
                    }
                });
    }

    public void getSysDvrNvrIpcInfo(Map<String, String> headerMap, String code, Map<String, Integer> mapRequest) {
        if (!NetworkUtils.isConnected()) {
            LiveEventBus.get("cancelRequest").postDelay("cancel", 500);
            ToastManager.show("请检查网络连接是否正常");
            return;
        }
        if (getMvpView() != null) {
            getMvpView().dvrNvrIpcInfoLoading();
        }
        mode.getSysDvrNvrIpcInfo(headerMap, code, mapRequest,
                dataDTO -> {
                    if (getMvpView() != null) {
                        getMvpView().dvrNvrIpcInfoSuccess(dataDTO);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().dvrNvrIpcInfoFailed(getMessage(throwable));
                    }
                });
    }

    public void logoutRequest() {
        // Builds the Authorization header from the string saved under the "header" key.
        // replaceFirst changes only the first lowercase b anywhere in it, so "bearer x" becomes
        // "Bearer x" and "abc" would become "aBc".
        String token = SPUtils.getInstance().getString("header");
        token = token.replaceFirst("b", "B");
        Map<String, String> headerMap = new HashMap<>();
        headerMap.put("Authorization", token);
        logoutRequest(headerMap);
    }


    public void logoutRequest(Map<String, String> headerMap) {
        // Utils.is3_5_1 picks which logout request is sent. Both branches report through the same
        // logoutSuccess and logoutFailed callbacks, passing the raw throwable.getMessage(), which
        // can be null.
        if (Utils.is3_5_1) {
            mode.logout3_5_1(headerMap,
                    baseBean -> {
                        if (getMvpView() != null) {
                            getMvpView().logoutSuccess();
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().logoutFailed(throwable.getMessage());
                        }
                    });
        } else {
            mode.logout(headerMap,
                    baseBean -> {
                        if (getMvpView() != null) {
                            getMvpView().logoutSuccess();
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().logoutFailed(throwable.getMessage());
                        }
                    });
        }
    }

    public void getUserInfo() {
        // A new UserInfoPresenter is made on each call and not kept. No view is attached to it
        // here, and this presenter's view receives no callback from this method.
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        Map<String, String> headerMap = Utils.getHeaderMap();
        String userName = Utils.getUserName();
        userInfoPresenter.getUserInfo(headerMap, userName);
    }

    public void getTerminalInfoRequest(Map<String, String> headerMap, String userId) {
        // Unlike the district queries, no connectivity check or loading callback comes before this
        // call.
        mode.getTerminalInfo(headerMap, userId,
                baseBean -> {
                    if (getMvpView() != null) {
                        getMvpView().getTerminalInfoSuccess(baseBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().getTerminalInfoFailed(getMessage(throwable));
                    }
                });
    }

    public void broadcastApply(Map<String, String> headerMap, Map<String, String> requestMap) {
        // If compare3_5_1 is 0 or 1, the 3_5_1 request runs and reports success through its own
        // callback. Any other value, such as -1, takes the older request, whose failure passes
        // throwable.getMessage() rather than getMessage(throwable).
        if (Utils.compare3_5_1 == 1 || Utils.compare3_5_1 == 0) {
            mode.broadcastApply3_5_1(headerMap, requestMap,
                    broadcastBaseBean -> {
                        if (getMvpView() != null) {
                            getMvpView().broadcastApplySuccess3_5_1(broadcastBaseBean);
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().broadcastApplyFailed(getMessage(throwable));
                        }
                    });
        } else {
            mode.broadcastApply(headerMap, requestMap,
                    baseBean -> {
                        if (getMvpView() != null) {
                            getMvpView().broadcastApplySuccess(baseBean);
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().broadcastApplyFailed(throwable.getMessage());
                        }
                    });
        }
    }

    public void broadcastConfirm(Map<String, String> headerMap, Map<String, String> requestMap) {
        // There is no version branch here. The 3_5_1 confirm is the separate
        // broadcastConfirm3_5_1, which takes a prepared RequestBody instead of a map, so the
        // caller picks which one to call.
        mode.broadcastConfirm(headerMap, requestMap,
                baseBean -> {
                    if (getMvpView() != null) {
                        getMvpView().broadcastConfirmSuccess(baseBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().broadcastConfirmFailed(throwable.getMessage());
                    }
                });
    }

    public void broadcastConfirm3_5_1(Map<String, String> headerMap, RequestBody body) {
        mode.broadcastConfirm3_5_1(headerMap, body,
                baseBean -> {
                    if (getMvpView() != null) {
                        getMvpView().broadcastConfirmSuccess3_5_1(baseBean);
                    }
                },
                throwable -> {
                    if (getMvpView() != null) {
                        getMvpView().broadcastConfirmFailed(getMessage(throwable));
                    }
                });
    }

    public void broadcastBreak(Map<String, String> headerMap, Map<String, String> requestMap) {
        // Applies the same version test as broadcastApply, with the operands in reverse order: 0
        // or 1 sends the 3_5_1 break request.
        if (Utils.compare3_5_1 == 0 || Utils.compare3_5_1 == 1) {
            mode.broadcastBreak3_5_1(headerMap, requestMap,
                    baseBean -> {
                        if (getMvpView() != null) {
                            getMvpView().broadcastBreakSuccess3_5_1(baseBean);
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().broadcastBreakFailed(getMessage(throwable));
                        }
                    });
        } else {
            mode.broadcastBreak(headerMap, requestMap,
                    baseBean -> {
                        if (getMvpView() != null) {
                            getMvpView().broadcastBreakSuccess(baseBean);
                        }
                    },
                    throwable -> {
                        if (getMvpView() != null) {
                            getMvpView().broadcastBreakFailed(throwable.getMessage());
                        }
                    });
        }
    }

    public void interruptHttp() {
        // Delegates to the mode created in the constructor, the same one every request in this
        // presenter went through.
        mode.interruptHttp();
    }

}
