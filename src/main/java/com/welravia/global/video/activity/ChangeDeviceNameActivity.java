/*
 * Screen for renaming a device. initUI reads the current name, device id and device number from
 * the launching intent and fills the text box with the name. Pressing commit validates the new
 * name and picks the request by comparing the stored server version with 3.0.13. It sends either a
 * JSON body to updateDeviceNameRequest or a DeviceListBean.DataBean to updateDeviceInfoRequest.
 * The presenter shows the loading popup through loading and reports back through one of two
 * updateSuccess overloads or updateFailed; on success the new name goes back to the caller with
 * RESULT_OK.
 */
package com.welravia.global.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.bean.DeviceListBean;
import com.welravia.global.video.bean.UpdateDevNameBean;
import com.welravia.global.video.bean.UpdateDeviceInfoBean;
import com.welravia.global.video.mvp.presenter.UpdateDeviceInfoPresenter;
import com.welravia.global.video.mvp.resultView.UpdateDeviceInfoView;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.TitleBar;
import com.google.gson.Gson;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 修改设备名称界面
 */
@CreatePresenter(UpdateDeviceInfoPresenter.class)
public class ChangeDeviceNameActivity extends AbstractMvpAppCompatActivity<UpdateDeviceInfoView, UpdateDeviceInfoPresenter> implements UpdateDeviceInfoView {

    TitleBar titleBar;
    EditText etName;
    Button btCommit;
    private String mOldDeviceName;
    /**
     * Holds -1 when the intent has no deviceId extra, and that value is then sent as is.
     */
    private int mDevId;
    private String mDevNum;
    private String mNewDeviceName;
    private LoadingPopupView mLoadingPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_device_name);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        titleBar.setCenterText("修改设备名称")
                .setOnLeftClickListener(this::finish);
        Intent intent = getIntent();
        mOldDeviceName = intent.getStringExtra("deviceName");
        mDevId = intent.getIntExtra("deviceId", -1);
        mDevNum = intent.getStringExtra("deviceNum");
        etName.setText(mOldDeviceName);
    }

    @SingleClick
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            // Checks run in order on the trimmed text: empty, then unchanged, then length. So "
            // ab " becomes "ab" and fails the 3 to 40 length rule unless it equals the old name.
            mNewDeviceName = etName.getText().toString().trim();
            if (TextUtils.isEmpty(mNewDeviceName)) {
                ToastManager.show("设备名称不能为空");
                return;
            }

            // An unchanged name is rejected before the length rule, so a short name that equals
            // the old one gets the unchanged message.
            if (TextUtils.equals(mOldDeviceName, mNewDeviceName)) {
                ToastManager.show("设备名称未改变 无需提交");
                return;
            }

            if (mNewDeviceName.length() < 3 || mNewDeviceName.length() > 40) {
                ToastManager.show("设备名称长度范围应在3~40之间");
                return;
            }

            // 服务端版本高于 3.0.13 时使用新的改名接口
            Integer version = Utils.versionCompare(SPUtils.getInstance().getString("version"), "3.0.13");
            // Only a result of exactly 1 from versionCompare takes the JSON request; any other
            // result uses the bean request.
            if (version == 1) {
                //准备数据
                Map<String, Object> map = new HashMap<>();
                map.put("deviceName", mNewDeviceName);
                map.put("deviceType", 132);
                map.put("deviceId", mDevId);

                String json = new Gson().toJson(map);
                // The map is serialised with Gson and sent as a JSON request body with a UTF-8
                // content type.
                RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
                getMvpPresenter().updateDeviceNameRequest(Utils.getHeaderMap(), body);
            } else {
                DeviceListBean.DataBean bean = new DeviceListBean.DataBean();
                bean.setDeviceName(mNewDeviceName);
                bean.setDeviceId(mDevId);
                bean.setDeviceNum(mDevNum);
                getMvpPresenter().updateDeviceInfoRequest(Utils.getHeaderMap(),bean );
            }
        }
    }

    @Override
    public void loading() {
        // Every dismissal of this popup calls interruptHttp, including the ones in the result
        // callbacks.
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this).setPopupCallback(new XPopupCallback() {
            @Override
            public void onCreated() {

            }

            @Override
            public void beforeShow() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
                getMvpPresenter().interruptHttp();
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asLoading("提交中...").show();
    }

    @Override
    public void updateSuccess(UpdateDevNameBean data) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // A null result only dismisses the popup and leaves the screen open.
        if (data == null) {
            return;
        }
        // Code 0 puts the new name into the launching intent, returns it with RESULT_OK and closes
        // the screen. For other codes, a non-empty msg is shown as ErrorCodeUtil's text for the
        // code, msg and stored version; an empty msg gives a no-response toast.
        int code = data.getCode();
        String msg = data.getMsg();
        if (code == 0) {
            ToastManager.show("更新成功");
            Intent intent = getIntent();
            intent.putExtra("deviceName", mNewDeviceName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            //服务器正常返回业务异常
            if (!TextUtils.isEmpty(msg)) {
                //处理状态码
                String errorMessage = ErrorCodeUtil.ErrorCode(code, msg, SPUtils.getInstance().getString("version"));
                ToastManager.show(errorMessage);
            } else {
                ToastManager.show("服务器无响应");
            }
        }
    }

    @Override
    public void updateSuccess(UpdateDeviceInfoBean data) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (data == null) {
            return;
        }
        int code = data.getCode();
        String msg = data.getMsg();
        // Comparing the code's string form with "0" accepts the same codes as code == 0 in the
        // other overload.
        if (TextUtils.equals("0", String.valueOf(code))) {
            ToastManager.show("更新成功");
            Intent intent = getIntent();
            intent.putExtra("deviceName", mNewDeviceName);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            //服务器正常返回业务异常
            if (!TextUtils.isEmpty(msg)) {
                //处理状态码
                String errorMessage = ErrorCodeUtil.ErrorCode(code, msg, SPUtils.getInstance().getString("version"));
                ToastManager.show(errorMessage);
            } else {
                ToastManager.show("服务器无响应");
            }
        }
    }

    @Override
    public void updateFailed(String errorMessage) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(errorMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any rename request still running when the screen goes away.
        getMvpPresenter().interruptHttp();
    }
}
