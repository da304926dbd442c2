/*
 * Shows the signed-in user's profile screen. On creation it asks the presenter for the user's
 * details and restores three switch states from SPUtils preferences. When either success callback
 * arrives, it fills in the masked name, email and phone. One onClick method, wired to the views by
 * the binding class in this package, routes each tap to logout confirmation, update checking,
 * password change, the agreement pages, suggestions or picture capture. It also writes switch
 * changes back under the same preference keys. Logout, whether the request succeeds or fails,
 * clears the stored header, finishes every tracked activity and opens the login screen.
 */
package com.welravia.global.video.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.mvp.presenter.UserInfoPresenter;
import com.welravia.global.video.mvp.resultView.UserInfoView;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.SetFieldDesensitization;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.TitleBar;
import com.welravia.global.video.view.XUpdate.CustomUpdateParser;
import com.welravia.global.video.view.XUpdate.MyUpdatePrompter;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.ljq.mvpframework.ActivityCollector;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.xuexiang.xupdate.XUpdate;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * @Description 个人中心
 */
@CreatePresenter(UserInfoPresenter.class)
public class PersonalCenterActivity extends AbstractMvpAppCompatActivity<UserInfoView, UserInfoPresenter> implements UserInfoView
{

    /**
     * These fields are package-private and carry no annotations, so
     * PersonalCenterActivity_ViewBinding assigns them directly during ButterKnife.bind; they are
     * null until then.
     */
    TitleBar titleBar;
    TextView tvName;
    TextView tvEmail;
    TextView tvUserPhone;
    LinearLayout llChangePassWord;

    LinearLayout llCheckVersion;

    LinearLayout llYsxy;
    LinearLayout llYhxy;
    LinearLayout llTvSuggest;
    LinearLayout llCapturePics;
    TextView tvCurrentVersion;
    Button btQuite;

    Switch swAudio;

    Switch swDevNum;

    Switch swTree;
    /**
     * Null until a success callback stores a value; while it is null, the password-change tap is
     * ignored.
     */
    private UserInfoBean userInfoBean;

    /**
     * onCreate overwrites these three flags from preferences, with isDev defaulting to true and
     * the other two to false when nothing has been stored yet.
     */
    private boolean isAudio = false;

    private boolean isDev = true;

    private boolean isTree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_center);
        // Must follow setContentView, because the binding searches the window's decor view for
        // each id; binding earlier fails the lookups, and titleBar on the next line would still be
        // null.
        ButterKnife.bind(this);

        titleBar.setCenterText("个人中心").setOnLeftClickListener(this::finish);
        Map<String, String> header = Utils.getHeaderMap();
        String userName = Utils.getUserName();

        // The reply arrives later through requestSuccess, requestSuccess3_5_1 or one of their
        // failed counterparts; the profile text views are set only in those success callbacks.
        getMvpPresenter().getUserInfo(header, userName);
        StringBuffer stringBuffer = new StringBuffer();
        // The label is a fixed string with "v" in front, giving "v1.1.6"; it is not read from the
        // installed package.
        stringBuffer.append("v").append("1.1.6");
        tvCurrentVersion.setText(stringBuffer.toString());

        // These keys must match the ones written in onClick; with nothing stored, audio and tree
        // start unchecked and device number starts checked.
        isAudio = SPUtils.getInstance().getBoolean("switchAudio", false);
        isDev = SPUtils.getInstance().getBoolean("switchDev", true);
        isTree = SPUtils.getInstance().getBoolean("switchTree", false);

        Log.e(TAG, "onCreate isAudio: " + isAudio);
        Log.e(TAG, "onCreate isDev: " + isDev);
        if (!isAudio)
        {
            swAudio.setChecked(isAudio);
        } else
        {
            swAudio.setChecked(isAudio);
        }

        if (!isDev)
        {
            swDevNum.setChecked(isDev);
        } else
        {
            swDevNum.setChecked(isDev);
        }

        swTree.setChecked(isTree);
    }

    @SingleClick
    public void onClick(View view)
    {

        // Every bound view forwards its click here. A Switch has already flipped its checked state
        // before its click listener runs, because CompoundButton toggles first, so isChecked() in
        // the switch cases returns the new value.
        switch (view.getId())
        {
            case R.id.bt_quite:
                showLogoutDialog();
                break;
            // The capture screen opens only when the permission callback reports that storage
            // write permission is granted.
            case R.id.ll_capturePics:
                //申请权限
                XXPermissions.with(this)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .request(new OnPermission()
                {
                    @Override
                    public void hasPermission(List<String> permissions, boolean all)
                    {
                        // view is the enclosing onClick parameter, captured by the anonymous
                        // callback as an effectively final variable.
                        Intent intent2 = new Intent(view.getContext(), CapturePicsActivity.class);
                        startActivity(intent2);
                    }

                    @Override
                    public void noPermission(List<String> permissions, boolean never)
                    {
                    }
                });
                break;
            case R.id.ll_tv_suggest:
                Intent intent = new Intent(view.getContext(), SuggestActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_changePassWord:
                // userInfoBean is set only by a success callback, so a tap before the profile has
                // loaded does nothing.
                if (userInfoBean == null)
                {
                    return;
                }
                Intent intentPW = new Intent(this, ChangePasswordActivity.class);
                // Passes only the data part under "yonghmsg". This works after either success
                // path, because requestSuccess3_5_1 wraps its bare data in a UserInfoBean.
                intentPW.putExtra("yonghmsg", (Serializable) userInfoBean.getData());
                startActivity(intentPW);
                break;
            case R.id.ll_yhxy:
                // Opens a bundled asset page in BrowserNormalActivity, with the page location in
                // "url" and the title in "name"; the privacy case below follows the same pattern.
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/web/ffcsvideoUser.html");
                bundle.putString("name", "用户协议");
                Intent intentYh = new Intent(this, BrowserNormalActivity.class);
                intentYh.putExtras(bundle);
                startActivity(intentYh);

                break;
            case R.id.ll_ysxy:
                Bundle bundleYs = new Bundle();
                bundleYs.putString("url", "file:///android_asset/web/ffcsvideox.html");
                bundleYs.putString("name", "隐私政策");
                Intent intentYs = new Intent(this, BrowserNormalActivity.class);
                intentYs.putExtras(bundleYs);
                startActivity(intentYs);
                break;
            case R.id.ll_check_version:
                //检查更新
                checkUpdate();
                break;
            // Writing on every click keeps the stored value equal to what the switch shows, and
            // onCreate restores that value on the next visit.
            case R.id.sw_audio:
                Log.e(TAG, "onClick: " + swAudio.isChecked());
                SPUtils.getInstance().put("switchAudio", swAudio.isChecked());
                break;
            case R.id.sw_devNum:
                Log.e(TAG, "onClick: " + swDevNum.isChecked());
                SPUtils.getInstance().put("switchDev", swDevNum.isChecked());
                break;
            case R.id.sw_tree:
                SPUtils.getInstance().put("switchTree", swTree.isChecked());
                break;
            default:
                break;
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate()
    {
        // Fetches version info from Constants.getUpdateVersionUrl(), parses it with
        // CustomUpdateParser and shows any prompt through MyUpdatePrompter; update() starts the
        // check.
        XUpdate.newBuild(this)
                .updateUrl(Constants.getUpdateVersionUrl())
                .updateParser(new CustomUpdateParser(true))
                .updatePrompter(new MyUpdatePrompter())
                .update();
    }

    /**
     * 退出登录确认
     */
    protected void showLogoutDialog()
    {
        // Only the confirm action is handled, so dismissing the dialog leaves the session as it
        // is.
        new XPopup.Builder(this).asConfirm("正在退出登录", "是否立即退出登录？",
                () -> loginOut())
                .show();
    }

    /**
     * 注销登录
     */
    private void loginOut()
    {
        // The result arrives through logoutSuccess or logoutFailed, and both end at the login
        // screen.
        getMvpPresenter().logoutRequest();
    }

    /**
     * 个人信息获取成功
     */
    @Override
    public void requestSuccess(UserInfoBean userInfoBean)
    {
        if (userInfoBean == null)
        {
            return;
        }
        this.userInfoBean = userInfoBean;
        // The integer code is turned into a string and compared with "0". Code 0 fills the
        // profile; any other value shows the message ErrorCodeUtil builds from the code, the
        // server message and the stored "version" preference.
        int code = userInfoBean.getCode();
        if (TextUtils.equals("0", String.valueOf(code)))
        {
            UserInfoBean.DataBean data = userInfoBean.getData();
            String realName = data.getRealName();
            String email = data.getEmail();
            String phone = data.getPhone();
            // All three values are masked by SetFieldDesensitization before display;
            // requestSuccess3_5_1 makes the same calls.
            tvName.setText(SetFieldDesensitization.hideName(realName));
            tvEmail.setText(SetFieldDesensitization.emailStringIntercept(email, 4));
            tvUserPhone.setText(SetFieldDesensitization.numberStringIntercept(phone, 3, 4));
        } else
        {
            ToastManager.show(ErrorCodeUtil.ErrorCode(code, userInfoBean.getMsg(), SPUtils.getInstance().getString("version")));
        }
    }

    @Override
    public void requestFailed(String msg)
    {
        // The presenter's message goes only to the log; the user sees a fixed text.
        Log.e(TAG, "requestFailed: " + msg);
        ToastManager.show("个人信息获取失败");
    }

    @Override
    public void requestSuccess3_5_1(UserInfoBean.DataBean dataBean)
    {
        // Wraps the bare data in a UserInfoBean so that userInfoBean.getData() serves the
        // password-change tap exactly as it does after requestSuccess. No code is checked on this
        // path.
        UserInfoBean wrapped = new UserInfoBean();
        wrapped.setData(dataBean);
        this.userInfoBean = wrapped;
        String realName = dataBean.getRealName();
        String email = dataBean.getEmail();
        String phone = dataBean.getPhone();
        tvName.setText(SetFieldDesensitization.hideName(realName));
        tvEmail.setText(SetFieldDesensitization.emailStringIntercept(email, 4));
        tvUserPhone.setText(SetFieldDesensitization.numberStringIntercept(phone, 3, 4));
    }

    @Override
    public void requestFailed3_5_1(String msg)
    {
        Log.e(TAG, "requestFailed: " + msg);
        ToastManager.show("个人信息获取失败");
    }

    @Override
    public void logoutSuccess()
    {
        // Clears the stored header and finishes every activity held by ActivityCollector,
        // including this one, then starts LoginActivity, so login is left as the only screen.
        SPUtils.getInstance().put("header", "");
        ActivityCollector.finishAll();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void logoutFailed(String msg)
    {
        // Identical to logoutSuccess: a failed logout request still signs the user out on the
        // device.
        SPUtils.getInstance().put("header", "");
        ActivityCollector.finishAll();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Asks the presenter to interrupt its HTTP work as the screen is destroyed; SearchActivity
        // makes the same call.
        getMvpPresenter().interruptHttp();
    }

    @Override
    public void loading()
    {

    }

}
