/*
 * Callback contract for loading, success and failure of cloud file and cloud stream requests; each
 * failure passes only a message string.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.CloudFileBean;
import com.welravia.global.video.bean.CloudStreamBean;
import com.ljq.mvpframework.view.BaseMvpView;

public interface CasCadeView extends BaseMvpView {
    void getRecordListLoading();

    void getCloudFileSuccess(CloudFileBean bean);

    void getCloudFileFail(String msg);

    void getCloudStreamtSuccess(CloudStreamBean bean);

    void getCloudStreamFail(String msg);
}
