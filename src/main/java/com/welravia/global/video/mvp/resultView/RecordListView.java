/*
 * Callbacks for fetching a record list; success comes as RecordList, or as RecordList2 through the
 * 3_5_1 variant, and both share one failure callback.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.RecordList;
import com.welravia.global.video.bean.RecordList2;
import com.ljq.mvpframework.view.BaseMvpView;

public interface RecordListView extends BaseMvpView {
    void getRecordListLoading();

    void getRecordListSuccess(RecordList recordList);

    void getRecordListSuccess3_5_1(RecordList2 recordList);

    void getRecordListFailed(String error);
}
