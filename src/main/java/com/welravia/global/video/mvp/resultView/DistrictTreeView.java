/*
 * Declares the callbacks an implementer receives for district tree, terminal, NVR, district info,
 * IPC info, broadcast, logout and system district requests. Most request kinds come as a loading,
 * success and failure triple, and each failure carries only a message string. The broadcast apply,
 * confirm and break calls each have two success forms: the 3_5_1 form receives the inner DataBean,
 * the other the whole bean, and both forms share one failure callback.
 */
package com.welravia.global.video.mvp.resultView;

import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DistrictinfoBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.NvrInfoBean;
import com.welravia.global.video.bean.SysDistrictInfoBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.ljq.mvpframework.view.BaseMvpView;

public interface DistrictTreeView extends BaseMvpView {
    void getDistrictloading();

    void getDistrictsSuccess(GetDistricDeviceTreeBean result);

    void getDistrictsFailed(String errorMsg);

    void getTerminalInfoSuccess(TerminalInfo bean);

    void getTerminalInfoFailed(String errorMsg);

    void districtdeviceNvrPageLoading();

    void districtdeviceNvrPageSuccess(NvrInfoBean bean);

    void districtdeviceNvrPageFailed(String errorMsg);

    void districtinfoPageLoading();

    void districtinfoPageSuccess(DistrictinfoBean bean);

    void districtinfoPageFailed(String errorMsg);

    void districtIpcInfoLoading();

    void districtIpcInfoSuccess(IpcInfoMoreBean bean);

    void districtIpcInfoFailed(String errorMsg);

    /**
     * dvrNvrIpcInfo reports the same IpcInfoMoreBean type as districtIpcInfo, so an implementer
     * can share success handling between the two.
     */
    void dvrNvrIpcInfoLoading();

    void dvrNvrIpcInfoSuccess(IpcInfoMoreBean bean);

    void dvrNvrIpcInfoFailed(String errorMsg);

    void broadcastApplySuccess3_5_1(BroadcastApplyBean.DataBean bean);

    void broadcastApplySuccess(BroadcastApplyBean broadcastApplyBean);

    void broadcastApplyFailed(String errorMsg);

    void broadcastConfirmSuccess3_5_1(BroadcastBaseBean.DataBean bean);

    void broadcastConfirmSuccess(BroadcastBaseBean baseBean);

    void broadcastConfirmFailed(String errorMsg);

    void broadcastBreakSuccess3_5_1(BroadcastBaseBean.DataBean bean);

    void broadcastBreakSuccess(BroadcastBaseBean baseBean);

    void broadcastBreakFailed(String errorMsg);

    //已登录接口：登出
    void logoutSuccess();

    void logoutFailed(String error);

    //请求
    void requestFailed(String errMsg);

    /**
     * Neither system district callback has a loading or failure partner of its own declared here.
     */
    void getRootSysDistrictCodeSucc(BaseBean bean);

    void getListAndCountByParentCodeSucc(SysDistrictInfoBean bean);

}
