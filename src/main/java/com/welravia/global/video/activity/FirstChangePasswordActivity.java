/*
 * Lets a user who is signing in for the first time set a new password before going on to the
 * device list. The old-password and code rows of the layout are hidden, so commit reads only the
 * new password and its confirmation. commit checks the input, stores the AES-encrypted password on
 * the user record taken from the launching intent, and passes it to the presenter. startRequest
 * shows a loading popup, and each result callback dismisses it. Dismissing that popup, or
 * destroying the activity, calls interruptHttp on the presenter.
 */
package com.welravia.global.video.activity;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Response;

/**
 * 修改密码作页面  （首次登陆修改密码）
 */
@CreatePresenter(UpdateUserInfoPresenter.class)
public class FirstChangePasswordActivity extends AbstractMvpAppCompatActivity<UpdateUserInfoView, UpdateUserInfoPresenter> implements UpdateUserInfoView{

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.et_password_old)
    EditText etPasswordOld;
    @BindView(R.id.et_password_new)
    EditText etPasswordNew;
    @BindView(R.id.et_password_sure)
    EditText etPasswordSure;
    @BindView(R.id.bt_commit)
    Button btCommit;
    @BindView(R.id.ll_old)
    LinearLayout llOld;
    @BindView(R.id.ll_code)
    LinearLayout llCode;


    /**
     * Remembered-user map read from shared preferences under the key "remenberUserList". It falls
     * back to an empty map, so it is never null after onCreate.
     */
    private Map<String, UserListBean> userListBeanMap;//记住密码

    /**
     * Set by startRequest and null until then, so every callback that ends a request checks for
     * null before dismissing it.
     */
    private LoadingPopupView mLoadingPopup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);

        // activity_change_password also holds old-password and code rows; hiding them leaves only
        // the new and confirm fields, which are the only ones commit reads.
        llOld.setVisibility(View.GONE);
        llCode.setVisibility(View.GONE);

        titleBar.setCenterText("首次登陆修改密码").setOnLeftClickListener(this::finish);
        userListBeanMap = SPUtil.getHashMapData(this, "remenberUserList", UserListBean.class);
        if (userListBeanMap == null) {
            userListBeanMap = new HashMap<>();
        }
        // Tied to this activity's lifecycle: each string posted on the "cancelRequest" channel is
        // logged, closes any open loading popup, and is shown as a toast.
        LiveEventBus.get("cancelRequest",String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                Log.e(TAG, s);
                if (mLoadingPopup != null){
                    mLoadingPopup.dismiss();
                }
                ToastManager.show(s);
            }
        });
    }

    /**
     * Both are written by commit. userInfo is re-read from the intent on every submit and later
     * forwarded by updateSuccess to DeviceListActivity.
     */
    private String newPassword;
    private UserInfoBean.DataBean userInfo;

    /**
     * Only the commit button is bound, so every other id falls through and does nothing.
     */
    @SingleClick
    @OnClick({R.id.bt_commit})
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.bt_commit) {
            commit();
        }
    }


    /**
     * Checks run in this order, and the first failure shows a toast and returns with no request:
     * user record present, new password non-empty, trimmed length 10 to 16, confirmation non-empty
     * and equal, then the strength check. For example "abc12345" has 8 characters and stops at the
     * minimum-length check. A missing "yonghmsg" extra returns silently, with no toast.
     */
    private void commit() {
        userInfo = getIntent().getParcelableExtra("yonghmsg");
        newPassword = etPasswordNew.getText().toString().trim();
        String passwordSure = etPasswordSure.getText().toString().trim();
        if(userInfo==null) return;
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
        if (TextUtils.isEmpty(passwordSure)) {
            ToastManager.show("请再次输入新密码");
            return;
        }
        if (!TextUtils.equals(newPassword, passwordSure)) {
            ToastManager.show("两次输入的密码不一致");
            return;
        }
        // PasswordUtil returns null when the password is accepted, and otherwise a message that is
        // shown as is. The current user name is passed along with the password.
        String passwordError = PasswordUtil.checkStrongPassword(newPassword, Utils.getUserName());
        if (passwordError != null){
            ToastManager.show(passwordError);
            return;
        }

        try {
            // Only the AES output is put on the record; the plain password itself is never stored
            // on userInfo.
            userInfo.setNewPassword(AESUtilForLogin.encryptAes(newPassword,"YOUR_AES_KEY_16B"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The header map from Utils goes with the updated record; the reply comes back through one
        // of the view callbacks below.
        getMvpPresenter().updateFirstPassword3_5_1(Utils.getHeaderMap(), userInfo);
    }

    /**
     * Any dismissal of this popup calls interruptHttp. That includes the dismiss calls made by the
     * result callbacks after a reply has already arrived. Returning false from onBackPressed
     * leaves back-key handling to XPopup.
     */
    @Override
    public void startRequest() {
        //显示一个 loading
        mLoadingPopup = (LoadingPopupView) new XPopup.Builder(this)
                .setPopupCallback(new XPopupCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onDismiss() {
                        getMvpPresenter().interruptHttp();
                    }

                    @Override
                    public void beforeShow() {

                    }

                    @Override
                    public boolean onBackPressed() {
                        return false;
                    }

                    @Override
                    public void onCreated() {

                    }
                })
                .asLoading("正在提交...")
                .show();
    }

    @Override
    public void updateFailed(String message) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(message);
    }

    /**
     * The code is parsed as an int before the "0" check, because ErrorCodeUtil needs a number.
     * Code "0" with an empty msg counts as success: it shows a toast and opens DeviceListActivity
     * with userInfo. Code "0" with msg "x" only shows "x" and stays here. Any other code is mapped
     * through ErrorCodeUtil with the server msg and the stored "version" string.
     */
    @Override
    public void updateSuccess(BaseBean bean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (bean == null) {
            return;
        }
        String code = bean.getCode();

        // The code must be numeric here, since Integer.valueOf throws NumberFormatException on
        // non-numeric text.
        int errid = Integer.valueOf(code);
        if (TextUtils.equals("0", code)) {
            if (TextUtils.isEmpty(bean.getMsg())) {
                ToastManager.show("修改成功");

                Intent intent = new Intent(this, DeviceListActivity.class);
                // The cast picks the Serializable overload of putExtra, so the record must
                // implement Serializable at run time.
                intent.putExtra("yonghmsg",(Serializable)userInfo);
                startActivity(intent);
                finish();
            } else {
                ToastManager.show(bean.getMsg());
            }

        } else {
            ToastManager.show(ErrorCodeUtil.ErrorCode(errid, bean.getMsg(), SPUtils.getInstance().getString("version")));
        }
    }

    @Override
    public void getPictureCodeSuccess(MobileCodeBean3 bean) {

    }

    @Override
    public void getPictureCodeFailure(String message) {

    }

    @Override
    public void getMobileCodeSuccess(MobileCodeBean bean) {

    }

    @Override
    public void getMobileCodeFailure(String message) {

    }

    @Override
    public void getMobileCodeSuccess3_5_1(MobileCodeBean2 bean) {

    }

    @Override
    public void getMobileCodeFailure3_5_1(String message) {

    }

    @Override
    public void bindPhoneSuccess3_5_1(Response<BaseBean> response) {

    }

    @Override
    public void bindPhoneFailed3_5_1(String message) {

    }

    /**
     * In Retrofit a non-null errorBody means the HTTP status was not 2xx, so that body is parsed
     * as JSON into BaseBean to build the toast. If reading the body throws, baseBean stays null
     * and the toast text is empty. Otherwise the user is told the change worked and must log in
     * again, and the screen closes.
     */
    @Override
    public void updatePasswordSuccess3_5_1(Response<BaseBean> response) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (response.errorBody() != null){
            BaseBean baseBean = null;
            try {
                baseBean = GsonUtil.getBean(response.errorBody().string(),BaseBean.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
            ToastManager.show(getFailedMessage(baseBean));
        }else {
            ToastManager.show("修改成功,请重新登录");
            finish();
        }
    }

    /**
     * The top-level message is preferred. Otherwise the detail messages are joined with commas, so
     * details "too short" and "no digit" give "too short,no digit". With neither present, or a
     * null bean, it returns an empty string.
     */
    private String getFailedMessage(BaseBean baseBean){
        if (baseBean == null) {
            return "";
        }
        if (!TextUtils.isEmpty(baseBean.getMessage())){
            return baseBean.getMessage();
        }else if (baseBean.getDetails() != null && baseBean.getDetails().size() > 0){
            StringBuffer stringBuffer = new StringBuffer();
            for (BaseBean.DetailsBean detailsBean:baseBean.getDetails()){
                if (stringBuffer.length() > 0){
                    stringBuffer.append(",");
                }
                stringBuffer.append(detailsBean.getMessage());
            }
            return stringBuffer.toString();
        }else {
            return "";
        }
    }

    @Override
    public void updatePasswordFailed3_5_1(String message) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show(message);
    }

    /**
     * Interrupting here stops a reply from reaching this activity's views after it is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getMvpPresenter().interruptHttp();
    }
}
