/*
 * Presenter that turns district, device, NVR-device and logout calls from a DistrictTreeViewVtwo
 * screen into requests on a DistrictTreeModeVtwo, then passes the replies back to that view. Each
 * request method checks connectivity, tells the view it is loading, and then gives the mode a
 * success callback and a failure callback. Every callback reads getMvpView() again and skips a
 * null view, because a reply may arrive after the view has gone. All requests share the one mode
 * instance, and interruptHttp acts on that same instance.
 */
package com.welravia.global.video.video2.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.mvp.presenter.UserInfoPresenter;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.video2.mvp.mode.DistrictTreeModeVtwo;
import com.welravia.global.video.video2.mvp.resultView.DistrictTreeViewVtwo;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.HashMap;
import java.util.Map;

public class DistrictTreePresenterVtwo extends BaseMvpPresenter<DistrictTreeViewVtwo> {

    private final DistrictTreeModeVtwo mode = new DistrictTreeModeVtwo();

    public void getDistrictRequest(Map<String, String> headerFields, Map<String, String> params) {
        // When offline, the method shows a toast and returns, so the view gets no loading, success
        // or failure callback.
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");//网络未连接
            return;
        }

        if (getMvpView() != null) {
            getMvpView().loading();
        }

        // Only the failure's message string is passed on, and the view never receives the
        // throwable itself.
        mode.request(headerFields, params, bean -> {
            if (getMvpView() != null) {
                getMvpView().getDistrictSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getDistrictFailed(e.getMessage());
            }
        });
    }

    //获取设备信息
    public void getDeviceRequest(Map<String, String> headerFields, String districtId) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");//网络未连接
            return;
        }

        if (getMvpView() != null) {
            getMvpView().getDeviceLoading();
        }

        mode.getDeviceRequest(headerFields, districtId, bean -> {
            if (getMvpView() != null) {
                getMvpView().getDeviceSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getDeviceFailed(e.getMessage());
            }
        });
    }


    public void getNvrDeviceRequest(Map<String, String> headerFields, String districtId) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");//网络未连接
            return;
        }

        if (getMvpView() != null) {
            getMvpView().getNvrDeviceLoading();
        }

        mode.getNvrDeviceRequest(headerFields, districtId, bean -> {
            if (getMvpView() != null) {
                getMvpView().getNvrDeviceSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getNvrDeviceFailed(e.getMessage());
            }
        });

    }

    public void logoutRequest() {
        // Builds the Authorization header from the stored "header" preference by capitalising the
        // first lowercase b. For example, a stored "bearer abc" becomes "Bearer abc", and a value
        // with no b passes through unchanged.
        String header = SPUtils.getInstance().getString("header");
        String authorization = header.replaceFirst("b", "B");
        Map<String, String> headerFields = new HashMap<>();
        headerFields.put("Authorization", authorization);

        logoutRequest(headerFields);
    }

    public void logoutRequest(Map<String, String> headerFields) {
        // The Utils.is3_5_1 flag picks which logout call the mode makes. Both branches report to
        // the same logoutSuccess and logoutFailed callbacks, and neither checks connectivity or
        // shows loading first.
        if (Utils.is3_5_1) {
            mode.logout3_5_1(headerFields, bean -> {
                if (getMvpView() != null) {
                    getMvpView().logoutSuccess();
                }
            }, e -> {
                if (getMvpView() != null) {
                    getMvpView().logoutFailed(e.getMessage());
                }
            });
        } else {
            mode.logout(headerFields, bean -> {
                if (getMvpView() != null) {
                    getMvpView().logoutSuccess();
                }
            }, e -> {
                if (getMvpView() != null) {
                    getMvpView().logoutFailed(e.getMessage());
                }
            });
        }
    }

    public void getUserInfo() {
        // A new UserInfoPresenter is built on every call, using the header map and user name from
        // Utils. This class keeps no reference to it, so its result does not come back through
        // this presenter's view.
        UserInfoPresenter userInfoPresenter = new UserInfoPresenter();
        userInfoPresenter.getUserInfo(Utils.getHeaderMap(), Utils.getUserName());
    }

    public void interruptHttp() {
        mode.interruptHttp();
    }
}
