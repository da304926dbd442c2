/*
 * Callbacks for loading a warning list, deleting and marking as read. Each action has a start
 * call, then success with a bean or failure with a message string.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.WarnInfoBean;
import com.ljq.mvpframework.view.BaseMvpView;

public interface WarnInfoView extends BaseMvpView {
    void loading();

    void loadWarnListSuccess(WarnInfoBean warnInfoBean);

    void loadWarnListFailed(String error);

    void deleting();

    void deleteSuccess(BaseBean baseBean);

    void deleteFailed(String error);

    void setHasRead();

    void setHasReadSuccess(BaseBean baseBean);

    void setHasReadFailed(String error);
}
