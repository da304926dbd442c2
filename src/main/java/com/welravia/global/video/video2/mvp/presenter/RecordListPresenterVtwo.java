/*
 * Presenter that connects a RecordListViewVtwo to a RecordListModeVtwo for two calls: a device's
 * storage space and its record list. Each call reports loading, success and failure to the view
 * through callbacks that check for a null view, since the view may detach before a reply arrives.
 */
package com.welravia.global.video.video2.mvp.presenter;

import com.blankj.utilcode.util.NetworkUtils;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.video2.mvp.mode.RecordListModeVtwo;
import com.welravia.global.video.video2.mvp.resultView.RecordListViewVtwo;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

public class RecordListPresenterVtwo extends BaseMvpPresenter<RecordListViewVtwo> {

    private final RecordListModeVtwo mode = new RecordListModeVtwo();

    public void getDeviceSpace(Map<String, String> headerFields, String deviceId) {
        if (!NetworkUtils.isConnected()) {
            ToastManager.show("请检查网络连接是否正常");//网络未连接
            return;
        }

        if (getMvpView() != null) {
            getMvpView().getDeviceSpaceLoading();
        }

        mode.getDeviceSpace(headerFields, deviceId, deviceSpace -> {
            if (getMvpView() != null) {
                getMvpView().getDeviceSpaceSuccess(deviceSpace);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getDeviceSpaceFailed(e.getMessage());
            }
        });

    }

    /**
     * Unlike getDeviceSpace, this method has no connectivity check. When offline, the loading
     * callback still fires and the request is handed to the mode anyway, so the outcome arrives
     * only through getRecordListSuccess or getRecordListFailed.
     */
    public void getRecordList(Map<String, String> headerFields, Map<String, String> params) {
        if (getMvpView() != null) {
            getMvpView().getRecordListLoading();
        }

        mode.getRecordList(headerFields, params, bean -> {
            if (getMvpView() != null) {
                getMvpView().getRecordListSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getRecordListFailed(e.getMessage());
            }
        });
    }

    /**
     * Cancels through the one mode instance that both calls share.
     */
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
