/*
 * Callbacks for live viewing requests: stream URL, IPC info, device space, talk start and stop,
 * terminal info, and broadcast apply, confirm and break. Only the stream URL and IPC info outcomes
 * carry a position; the other callbacks take no position. For stream URL and device space, the
 * 3_5_1 form gets an inner result type, StreamUrlBean.DataBean or a List of DeviceSpaceBean, while
 * the plain form gets the whole bean.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.DeviceSpace;
import com.welravia.global.video.bean.DeviceSpaceBean;
import com.welravia.global.video.bean.StreamUrlBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.ljq.mvpframework.view.BaseMvpView;

import java.util.List;

public interface StreamUrlView extends BaseMvpView {
    void loading();

    /**
     * position (the caller's slot for the request) comes with both success and failure, so an
     * outcome can be related to its request.
     */
    void requestSuccess3_5_1(StreamUrlBean.DataBean bean, int position);

    void requestSuccess(StreamUrlBean bean, int position);

    /**
     * Stream URL failures come in a plain and a 3_5_1 form, and both carry the position.
     */
    void requestFailed(String errorMsg, int position);

    void requestFailed3_5_1(String errorMsg, int position);

    void getIpcInfoSuccess(DeviceIpcInfo bean, int position);

    void getIpcInfoFailed(String errorMsg, int position);

    void ipcInfoLoading();



    void getDeviceSpaceLoading();

    void getDeviceSpaceSuccess3_5_1(List<DeviceSpaceBean> list);

    void getDeviceSpaceSuccess(DeviceSpace deviceSpace);

    void getDeviceSpaceFailed(String errorMsg);



    void startTalkLoading();

    void startTalkSuccess(BaseBean baseBean);

    void startTalkFailed(String errorMsg);

    void stopTalkLoading();

    /**
     * Unlike startTalk, the stop talk outcomes carry neither data nor an error message.
     */
    void stopTalkSuccess();

    void stopTalkFailed();

    void getTerminalInfoSuccess(TerminalInfo bean);

    void getTerminalInfoFailed(String errorMsg);

    /**
     * Only the 3_5_1 success forms of the broadcast calls are declared here, each taking the inner
     * DataBean.
     */
    void broadcastApplySuccess3_5_1(BroadcastApplyBean.DataBean dataBean);

    void broadcastApplyFailed(String errorMsg);

    void broadcastConfirmSuccess3_5_1(BroadcastBaseBean.DataBean dataBean);

    void broadcastConfirmFailed(String errorMsg);

    void broadcastBreakSuccess3_5_1(BroadcastBaseBean.DataBean dataBean);

    void broadcastBreakFailed(String errorMsg);

}
