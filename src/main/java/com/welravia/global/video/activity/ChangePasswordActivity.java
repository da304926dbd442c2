/*
 * Runs the change-password screen, which checks the three password fields and sends an encrypted
 * update request through the attached presenter. A tap on the commit button reaches commit(),
 * which validates input and fills the user record passed in the intent. It then calls
 * updateUserInfoRequest. The presenter reports back through startRequest, which shows a loading
 * popup, and then through one of the update callbacks, which close the popup and show the result.
 * Closing the popup and destroying the activity both call interruptHttp, so a pending request is
 * stopped once nobody waits for it.
 */
package com.welravia.global.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileCodeBean3;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.bean.UserListBean;
import com.welravia.global.video.mvp.presenter.UpdateUserInfoPresenter;
import com.welravia.global.video.mvp.resultView.UpdateUserInfoView;
import com.welravia.global.video.utils.AESUtilForLogin;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.PasswordUtil;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.TitleBar;
import com.welravia.z.cityselect.util.GsonUtil;
import com.welravia.z.cityselect.util.SPUtil;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

@CreatePresenter(UpdateUserInfoPresenter.class)
public class ChangePasswordActivity extends AbstractMvpAppCompatActivity<UpdateUserInfoView, UpdateUserInfoPresenter>
        implements UpdateUserInfoView {
    /**
     * These view fields are filled by ChangePasswordActivity_ViewBinding when ButterKnife.bind
     * runs, so they are null before that call in onCreate.
     */
    TitleBar titleBar;
    EditText etPasswordOld;
    EditText etPasswordNew;
    EditText etPasswordSure;
    Button btCommit;
    ImageView mIvCode;
    LinearLayout mLlCode;
    /**
     * Kept as a field because commit() writes it before validation and later steps read it from
     * here.
     */
    private String newPassword;
    private UserInfoBean.DataBean userInfo;
    /**
     * Created in startRequest and dismissed by every result callback; null until the first request
     * starts.
     */
    private LoadingPopupView mLoadingPopup;
    private Map<String, UserListBean> userListBeanMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // Binding must happen before the lines below, which use titleBar and mLlCode.
        ButterKnife.bind(this);
        // The code row stays hidden on this screen, and nothing here shows it again.
        mLlCode.setVisibility(View.GONE);
        titleBar
                .setCenterText("修改密码")
                .setOnLeftClickListener(this::finish);
        // Loads the saved map under "remenberUserList"; a missing entry gives null, which becomes
        // an empty map so later reads need no null check.
        userListBeanMap = SPUtil.getHashMapData(ChangePasswordActivity.this, "remenberUserList", UserListBean.class);
        if (userListBeanMap == null) {
            userListBeanMap = new HashMap<>();
        }
    }


    /**
     * Called by the debouncing listener that the binding class sets on the commit button; only
     * bt_commit has an action.
     */
    @SingleClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                commit();
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast each. Both the
     * old and new passwords must be non-empty, and the new one must be 10 to 16 characters after
     * trimming. It must differ from the old one, the confirmation must match it, and it must then
     * pass the strong-password check. For example, a 9-character password stops at the length
     * check, and so does a 17-character one.
     */
    private void commit() {
        String passwordOld = etPasswordOld.getText().toString().trim();
        newPassword = etPasswordNew.getText().toString().trim();
        String passwordSure = etPasswordSure.getText().toString().trim();
        // The user record comes from the intent extra "yonghmsg". Without it the method returns
        // silently, before any field is checked.
        userInfo = getIntent().getParcelableExtra("yonghmsg");
        if (userInfo == null) {
            return;
        }
        if (TextUtils.isEmpty(passwordOld)) {
            ToastManager.show("请输入旧密码");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            ToastManager.show("请输入新密码");
            return;
        }
        if (newPassword.length() < 10) {
            ToastManager.show("新密码至少10位及以上");
            return;
        }
        if (newPassword.length() > 16) {
            ToastManager.show("新密码至多16位");
            return;
        }

        //新密码不能与旧密码相同
        if (TextUtils.equals(passwordOld, newPassword)) {
            ToastManager.show("新密码和旧密码相同 无需修改");
            return;
        }

        if (TextUtils.isEmpty(passwordSure)) {
            ToastManager.show("请再次输入新密码");
            return;
        }
        if (!TextUtils.equals(newPassword, passwordSure)) {
            ToastManager.show("两次输入的密码不一致");
            return;
        }
        // checkStrongPassword returns null when the password is acceptable, or a message to show;
        // it is given the current user name.
        String error = PasswordUtil.checkStrongPassword(newPassword, Utils.getUserName());
        if (error != null) {
            //不满足强密码规则
            ToastManager.show(error);
            return;
        }

        try {
            // Utils.compare3_5_1 chooses the request shape. A value of 0 or 1 sends the stored
            // user name with old and new passwords. Any other value sends the old password plus
            // both new-password fields, so the confirmation is encrypted and sent separately.
            if (Utils.compare3_5_1 == 0 || Utils.compare3_5_1 == 1) {
                userInfo.setUsername(SPUtils.getInstance().getString("yonghName"));
                userInfo.setOldPassword(AESUtilForLogin.encryptAes(passwordOld, "YOUR_AES_KEY_16B"));
                userInfo.setNewPassword(AESUtilForLogin.encryptAes(newPassword, "YOUR_AES_KEY_16B"));//加密
            } else {
                userInfo.setPassword(AESUtilForLogin.encryptAes(passwordOld, "YOUR_AES_KEY_16B"));
                userInfo.setNewpassword1(AESUtilForLogin.encryptAes(newPassword, "YOUR_AES_KEY_16B"));//加密
                userInfo.setNewpassword2(AESUtilForLogin.encryptAes(passwordSure, "YOUR_AES_KEY_16B"));//加密
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The request is sent after the try block, using the shared header map and the filled
        // record.
        getMvpPresenter().updateUserInfoRequest(Utils.getHeaderMap(), userInfo);
    }

    @Override
    public void startRequest() {
        // The popup callback links the UI to the request: any dismissal, including the ones in the
        // result callbacks, calls interruptHttp on the presenter.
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
                //停止请求
                getMvpPresenter().interruptHttp();
            }

            @Override
            public boolean onBackPressed() {
                return false;
            }
        }).asLoading("正在提交...").show();
    }

    @Override
    public void updateSuccess(BaseBean baseBean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (baseBean == null) {
            return;
        } else {
            String result = baseBean.getCode();
            int error_code = Integer.valueOf(result);

            if (TextUtils.equals("0", result)) {
                //密码修改成功
                if (TextUtils.isEmpty(baseBean.getMsg())) {
                    ToastManager.show("修改成功");
                    finish();
                } else {
                    ToastManager.show(baseBean.getMsg());
                }
            } else {
                //请求失败
                String msg = ErrorCodeUtil.ErrorCode(error_code, baseBean.getMsg(), SPUtils.getInstance().getString("version"));
                ToastManager.show(msg);
            }
        }
    }

    @Override
    public void updateFailed(String msg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(msg);
    }

    @Override
    public void updatePasswordSuccess3_5_1(Response<BaseBean> response) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (response.errorBody() != null) {
            BaseBean baseBean = null;
            try {
                // If reading the error body throws IOException, baseBean stays null and the toast
                // below shows an empty string.
                baseBean = GsonUtil.getBean(response.errorBody().string(), BaseBean.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ToastManager.show(getFailedMessage(baseBean));
        } else {
            //更新成功
            ToastManager.show("修改完成");
            finish();
        }
    }

    //获取错误信息
    private String getFailedMessage(BaseBean baseBean) {
        if (baseBean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(baseBean.getMessage())) {
            return baseBean.getMessage();
        } else if (baseBean.getDetails() != null && baseBean.getDetails().size() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            for (BaseBean.DetailsBean details : baseBean.getDetails()) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(details.getMessage());
            }
            return stringBuffer.toString();
        } else {
            return "";
        }
    }

    @Override
    public void updatePasswordFailed3_5_1(String msg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpPresenter().interruptHttp();
    }

    /**
     * The callbacks from here down belong to other flows of the shared view interface and do
     * nothing on this screen.
     */
    @Override
    public void bindPhoneSuccess3_5_1(Response<BaseBean> response) {

    }

    @Override
    public void bindPhoneFailed3_5_1(String msg) {

    }

    @Override
    public void getMobileCodeSuccess(MobileCodeBean mobileCodeBean) {

    }

    @Override
    public void getMobileCodeFailure(String msg) {

    }

    @Override
    public void getMobileCodeSuccess3_5_1(MobileCodeBean2 mobileCodeBean3_5_1) {

    }

    @Override
    public void getMobileCodeFailure3_5_1(String msg) {

    }

    @Override
    public void getPictureCodeSuccess(MobileCodeBean3 mobileCodeBean3) {

    }

    @Override
    public void getPictureCodeFailure(String msg) {

    }
}
