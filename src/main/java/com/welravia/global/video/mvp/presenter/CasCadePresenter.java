/*
 * Passes the view's header and parameter maps to one CasCadeMode and turns each success or error
 * callback into a call on the view. getCloudFile tells the view it is loading before it sends the
 * request, while getCloudStream does not. interruptHttp goes to that same mode.
 */
package com.welravia.global.video.mvp.presenter;

import com.welravia.global.video.mvp.mode.CasCadeMode;
import com.welravia.global.video.mvp.resultView.CasCadeView;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

/**
 * Presenter for GB-cascade recordings: the file list, then the playback stream of one file.
 * Results reach the view only while one is attached.
 */
public class CasCadePresenter extends BaseMvpPresenter<CasCadeView> {

    private final CasCadeMode mode = new CasCadeMode();

    public void getCloudFile(Map<String, String> headers, Map<String, String> params) {
        if (getMvpView() != null) {
            getMvpView().getRecordListLoading();
        }
        // The view gets only the error's message text, not the error itself.
        mode.getCloudFile(headers, params, bean -> {
            if (getMvpView() != null) {
                getMvpView().getCloudFileSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getCloudFileFail(e.getMessage());
            }
        });
    }

    public void getCloudStream(Map<String, String> headers, Map<String, String> params) {
        mode.getCloudStream(headers, params, bean -> {
            if (getMvpView() != null) {
                getMvpView().getCloudStreamtSuccess(bean);
            }
        }, e -> {
            if (getMvpView() != null) {
                getMvpView().getCloudStreamFail(e.getMessage());
            }
        });
    }

    /**
     * Both requests run through this single mode, so it is the one object asked to stop them.
     */
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
