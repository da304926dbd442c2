/*
 * Search callbacks: searching marks the start, followed by a SearchList on success or a message on
 * failure.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.SearchList;
import com.ljq.mvpframework.view.BaseMvpView;

public interface SearchDeviceView extends BaseMvpView {
    void searching();

    void searchSuccess(SearchList searchList);

    void searchFailed(String errorMsg);
}
