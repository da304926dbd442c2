package com.welravia.global.video.video2.mvp.resultView;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.video2.bean.StreamUrlVtwoBean;
import com.ljq.mvpframework.view.BaseMvpView;

/**
 * V2 live video callbacks: stream URL, IPC info, terminal info, talk and broadcast. The int
 * passed with the stream and IPC results is the position the request was made for.
 */
public interface StreamUrlViewVtwo extends BaseMvpView {
    void loading();

    void requestSuccess(StreamUrlVtwoBean bean, int position);

    void requestFailed(String errorMsg, int position);

    void ipcInfoLoading();

    void getIpcInfoSuccess(DeviceIpcInfo bean, int position);

    void getIpcInfoFailed(String errorMsg, int position);

    void getTerminalInfoSuccess(TerminalInfo bean);

    void getTerminalInfoFailed(String errorMsg);

    void startTalkLoading();

    void startTalkSuccess(BaseBean bean);

    void startTalkFailed(String errorMsg);

    void stopTalkLoading();

    void broadcastApplySuccess3_5_1(BroadcastApplyBean.DataBean dataBean);

    void broadcastApplyFailed(String errorMsg);

    void broadcastConfirmSuccess3_5_1(BroadcastBaseBean.DataBean dataBean);

    void broadcastConfirmFailed(String errorMsg);

    void broadcastBreakSuccess3_5_1(BroadcastBaseBean.DataBean dataBean);

    void broadcastBreakFailed(String errorMsg);
}
