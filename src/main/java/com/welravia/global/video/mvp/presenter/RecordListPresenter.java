/*
 * Fetches a record list through a RecordListMode and reports to a RecordListView. It uses the
 * 3_5_1 mode call when the static Utils.is3_5_1 flag is set. There is no connectivity check, so
 * getRecordListLoading fires on every call, online or not.
 */
package com.welravia.global.video.mvp.presenter;

import com.welravia.global.video.mvp.mode.RecordListMode;
import com.welravia.global.video.mvp.resultView.RecordListView;
import com.welravia.global.video.utils.Utils;
import com.ljq.mvpframework.presenter.BaseMvpPresenter;

import java.util.Map;

public class RecordListPresenter extends BaseMvpPresenter<RecordListView> {

    private final RecordListMode mode;

    public RecordListPresenter() {
        mode = new RecordListMode();
    }

    public void getRecordList(Map<String, String> headMap, Map<String, String> params) {
        if (getMvpView() != null) {
            getMvpView().getRecordListLoading();
        }
        if (Utils.is3_5_1) {
            // The success callback differs by branch. Both branches send failures to
            // getRecordListFailed with throwable.getMessage().
            mode.getReordList3_5_1(headMap, params, (recordList) -> {
                if (getMvpView() != null) {
                    getMvpView().getRecordListSuccess3_5_1(recordList);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    getMvpView().getRecordListFailed(throwable.getMessage());
                }
            });
        } else {
            mode.getReordList(headMap, params, (recordList) -> {
                if (getMvpView() != null) {
                    getMvpView().getRecordListSuccess(recordList);
                }
            }, (throwable) -> {
                if (getMvpView() != null) {
                    getMvpView().getRecordListFailed(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Delegates to the mode this presenter created in its constructor.
     */
    public void interruptHttp() {
        mode.interruptHttp();
    }
}
