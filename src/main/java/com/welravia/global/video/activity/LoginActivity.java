/*
 * Runs the login screen. On start it either jumps straight to the device list, when a session
 * header and cached profile exist and the last login was under an hour ago, or, once the privacy
 * prompt has been accepted, builds the UI, loads platform addresses and fills the account fields
 * from saved history. Two login modes share the screen: account and password with a local picture
 * captcha, encrypted and signed before the presenter sends it, and phone number with an SMS code.
 * The presenter answers through the LoginView callbacks, which store the token header, remembered
 * accounts and profile in shared preferences, then fetch user info and send the user on to a
 * password change, phone binding or the device list. LiveEventBus messages on "cancelRequest"
 * reset the captchas and reroute after server outcomes, and "yinsi_check" reruns the setup once
 * the privacy prompt is accepted.
 */
package com.welravia.global.video.activity;

import android.app.AlertDialog;
import android.arch.lifecycle.Observer;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.annotation.SingleClick;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.GetTokenBean;
import com.welravia.global.video.bean.MobileCodeBean;
import com.welravia.global.video.bean.MobileCodeBean2;
import com.welravia.global.video.bean.MobileLoginBean;
import com.welravia.global.video.bean.MyVersionBean;
import com.welravia.global.video.bean.Provice;
import com.welravia.global.video.bean.ServerAddressBean;
import com.welravia.global.video.bean.UserInfoBean;
import com.welravia.global.video.bean.UserListBean;
import com.welravia.global.video.mvp.presenter.LoginPresenter;
import com.welravia.global.video.mvp.resultView.LoginView;
import com.welravia.global.video.utils.AESUtil;
import com.welravia.global.video.utils.AESUtilForLogin;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.video2.activity.DeviceListActivityVtwo;
import com.welravia.global.video.video2.bean.UserInfoVtwoBean;
import com.welravia.global.video.view.AccountPop;
import com.welravia.global.video.view.TipsCustomPopup;
import com.welravia.global.video.view.VerifyCode;
import com.welravia.global.video.view.XUpdate.CustomUpdateParser;
import com.welravia.global.video.view.XUpdate.MyUpdatePrompter;
import com.welravia.z.cityselect.bean.PlatformBean;
import com.welravia.z.cityselect.util.GsonUtil;
import com.welravia.z.cityselect.util.ReadAssetsFileUtil;
import com.welravia.z.cityselect.util.SPUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gyf.barlibrary.ImmersionBar;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.xuexiang.xupdate.XUpdate;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The MVP framework annotation binds LoginPresenter to this view; getMvpPresenter() returns it,
 * and every network request below goes through it and returns via the LoginView methods
 * implemented here.
 */
@CreatePresenter(LoginPresenter.class)
public class LoginActivity extends AbstractMvpAppCompatActivity<LoginView, LoginPresenter>  implements LoginView {


    public static final int REQUEST_CODE = 100;

    /**
     * Trimmed account name taken by login(); getTokenSuccess stores it in the history entry and
     * the V2 path of getUser_2 sends it.
     */
    private String mAccount;
    /**
     * Plaintext password kept after login() returns, because getTokenSuccess encrypts it again for
     * the history and getUser_2 Base64-encodes it on the V2 path.
     */
    private String mPassWord;
    private String mCode;
    private String mPhone;
    private String mPhoneCode;
    /**
     * Last message text the server returned for an SMS code request, shown as a toast; it is not
     * compared against anything.
     */
    private String mGetCode;

    //手机号+短信登录相关 V3.5.1
    EditText etPhone;
    Button btCheckCode;
    EditText etCheckCode;



    //个人登录相关
    EditText etAccount;
    EditText etPassword;
    VerifyCode verifyCode;
    EditText etCode;
    ImageView imageCode;
    CheckBox checkboxPassword;
    TextView tvForgetPwd;
    CheckBox checkboxAutoLogin;
    Button btLogin;

    TextView tvVersion;
   TextView tvCurrentProvince;
   CheckBox cbselect;
   TextView tvPrivacy;
   TextView tvUser;
    private LocationClient mLocationClient;
    private Provice provice;
    private String currentProvince;
    private String storeProvince;
    private String mErrorMsg;
    private Bitmap mBitmap;
    /**
     * Reset to false when the platform list is reordered and set to true only when
     * getServerAddressSuccess stores a login URL.
     */
    private boolean getAddressSuccess;
    private AlertDialog dialog;
    /**
     * Mirrors the remember-password checkbox through its listener; getTokenSuccess persists it as
     * "rememberpwd" and uses it to decide whether the password goes into the history entry.
     */
    private boolean rememberPsw = false;

    /**
     * The privacy checkbox state itself is persisted as the "privacy" preference after a
     * successful user-info load.
     */
    private boolean rememberPrivacy = false;
    /**
     * Created only by getTokenLoading; its onDismiss interrupts HTTP, so every dismiss call in the
     * callbacks also stops the presenter's pending request.
     */
    private LoadingPopupView mLoadingPopup;
    final long[] mHints = new long[5];
    private String storePvFlag="湖南";
    /**
     * When true, getUser_2 uses the V2 user-info request; both version callbacks set it to false.
     */
    private boolean isVersion=false;
    /**
     * Set to 1 when the uninstall intent is launched and back to 0 in onResume.
     */
    private int selfPanse;


    LinearLayout llAll;
    LinearLayout llPhoneAll;
    LinearLayout llTab;
    LinearLayout llAccountLogin;
    LinearLayout llPhoneLogin;
    View viewAccountLoginSelected;
    View viewPhoneLoginSelected;
    TextView tvAccountLogin;
    TextView tvPhoneLogin;
    CheckBox cbShowPwd;
    ImageView ivOther;
    LinearLayout llPvAll;


    /**
     * Platform entries from the last platform-address load, live or cached;
     * getServerAddressRequest reorders this list in place.
     */
    private List<PlatformBean.ResultBean> resultBeans=new ArrayList<>();
    private PlatformBean platfbean;//省平台地址实体
    private PlatformBean.ResultBean resultBean;
    /**
     * Values of userListBeanMap copied in during setup; the account popup and the isCheckPsw ==
     * false lookup read from this list.
     */
    private List<UserListBean> userList = new ArrayList<>();//历史账号
    /**
     * Remembered accounts keyed by the username the token response returns, persisted under
     * "remenberUserList" after each successful password login.
     */
    private Map<String, UserListBean> userListBeanMap;//账号密码
    /**
     * getTokenLoading builds the loading popup only while this is 0.
     */
    private static int rbNums=0;
    private static int rbSize=0;
    /**
     * False means account/password mode and true means phone/SMS mode; the tab clicks set it, and
     * onClick and the cancelRequest handler read it.
     */
    private boolean isChangeLogin=false;
    private boolean isFristLogin=false;

    /**
     * True when the user-info response reports requireModifyPassword == 3, which leads to the
     * change-password prompt.
     */
    private  boolean  isLongTimeUpdatePwd = false;

    /**
     * The 60-second resend countdown for the SMS code button; the unregistered-phone message and
     * onDestroy cancel it.
     */
    private CountDownTimer timer;

    /**
     * Body of the password token request, replaced on each attempt and holding only the encrypted
     * "paramData" entry.
     */
    Map<String, String> tokenMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full screen is set before super.onCreate so the window flags are in place before the
        // content view is attached.
        ScreenUtils.setFullScreen(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Reads the profile that a successful user-info callback saved under "yonghmsg"; null when
        // no login has completed yet.
        UserInfoBean.DataBean userInfoBean = (UserInfoBean.DataBean) SPUtil.getObject(this, "yonghmsg");
        long lastTime = SPUtils.getInstance().getLong("LAST_LOGIN_TIME", 0);
        // Elapsed milliseconds since the last token response. For a login 20 minutes ago this is
        // 1,200,000, under 3,600,000, so the shortcut applies; with no stored time lastTime is 0,
        // the gap is huge and the shortcut is skipped.
        long timeOut = new Date().getTime() - lastTime;
        Log.e(TAG,"onCreate: "+lastTime+","+  timeOut);
        // All three conditions are needed: a non-empty auth header, a cached profile, and a gap
        // from 0 up to just under one hour; a negative gap from a clock set back fails the test.
        // finish() does not return from onCreate, so the setup below still runs.
        if (!TextUtils.isEmpty(SPUtils.getInstance().getString("header")) && userInfoBean != null && timeOut >= 0 &&  timeOut < 3600000) {
            Intent intent = new Intent(LoginActivity.this, DeviceListActivity.class);
            intent.putExtra("yonghmsg", (Serializable) userInfoBean);
            startActivity(intent);
            finish();
        }
        // Either shows the privacy prompt or runs the full setup, depending on the stored
        // acceptance flag.
        tips();
        tvAccountLogin.setSelected(true);
        // Observed with this activity as lifecycle owner, so messages arrive only while the screen
        // is active; every message first resets both captcha inputs and regenerates the picture
        // captcha.
        LiveEventBus.get("cancelRequest", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String msg) {
                Log.e(TAG, msg);
                if (mLoadingPopup != null) {
                    mLoadingPopup.dismiss();
                }
                etCode.setText("");
                getCodeRequest();
                etCheckCode.setText("");
                // The unregistered-phone message stops the countdown and restores the code button
                // at once, so the user can retry with another number.
                if (TextUtils.equals("该手机号未注册", msg)) {
                    if (timer != null) {
                        timer.cancel();
                    }
                    btCheckCode.setEnabled(true);
                    btCheckCode.setBackgroundResource(R.drawable.shape_bg_half_circle);
                    btCheckCode.setText("获取验证码");
                }
                // Message "2" is a weak-password result: the confirm button clears the password
                // and opens Change2PasswordActivity for the typed account.
                if (TextUtils.equals("2", msg)) {
                    //弱密码
                    if (mLoadingPopup != null) {
                        mLoadingPopup.dismiss();
                    }
                    new XPopup.Builder(LoginActivity.this).asConfirm("温馨提示", "当前为弱密码，请修改密码后再进行登录", "", "修改密码", () -> {
                        etPassword.setText("");
                        Intent intent = new Intent(LoginActivity.this, Change2PasswordActivity.class);
                        intent.putExtra("username", etAccount.getText().toString().trim());
                        startActivity(intent);
                    }, null, true).show();
                } else if (TextUtils.equals("3", msg)) {
                    //未绑定手机号
                    ToastUtils.showShort("该账号未绑定手机号，请先绑定");
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("username", etAccount.getText().toString().trim());
                    startActivity(intent);
                } else if (msg.startsWith("FFCS")) {
                    if (!isChangeLogin) {
                        etCode.requestFocus();
                    }
                    etPassword.setText(msg.replace("FFCS", ""));
                }
                Log.e(TAG, "onChanged: ");
            }
        });
        // Repeats the setup branch of tips(), without MyApplication.init(), when a message arrives
        // after the "1.1.6" acceptance flag has been stored; nothing happens if the flag is still
        // false.
        LiveEventBus.get("yinsi_check", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                if (SPUtils.getInstance().getBoolean("1.1.6",false)){
                    checkUpdate();
                    initUi();
                    getPlatformAddressRequest();
                    showCurrentVersion();
                    // Loads the remembered-account map; null means no history, so an empty map is
                    // used and the other-account arrow is hidden.
                    userListBeanMap=SPUtil.getHashMapData(LoginActivity.this,"remenberUserList",UserListBean.class);
                    if (userListBeanMap==null){
                        userListBeanMap=new HashMap<>();
                        //没历史账号
                        ivOther.setVisibility(View.GONE);
                        Log.e(TAG, "onCreate: 11111111");
                    }else {
                        // Copies every remembered entry into userList in the map's iteration
                        // order, which decides which account counts as first below.
                        for(String mapKey : userListBeanMap.keySet()){
                            Log.e(TAG,"onCreate: 222222"+mapKey);
                            userList.add(userListBeanMap.get(mapKey));
                        }
                        // The arrow is made visible only with two or more accounts, because the
                        // popup has nothing to offer a single account.
                        if (userList.size()>1){
                            ivOther.setVisibility(View.VISIBLE);
                        }
                    }
                    String userString=null;
                    // With "rememberpwd" set, the username saved by the last login is preselected;
                    // otherwise the first history entry, or "" when there is none.
                    if (SPUtils.getInstance().getBoolean("rememberpwd")){
                        userString= Utils.getUserName();
                    }else {
                        if (userList.size()!=0){
                            userString=userList.get(0).getmAccount();
                        }else{
                            userString="";
                        }
                    }
                    // isCheckPsw true makes initPsdCheckBox look the name up as a map key.
                    initPsdCheckBox(userString,true);
                    initPrivacyCheckBox();
                    checkApp();
                }
            }
        });
    }

    /**
     * The "1.1.6" preference marks acceptance of the privacy prompt; until it is set, a popup that
     * neither outside touches nor the back key can close is shown and the screen stays
     * unconfigured.
     */
    private void tips() {
        if (!SPUtils.getInstance().getBoolean("1.1.6",false)){
            new XPopup.Builder(LoginActivity.this).dismissOnTouchOutside(false).dismissOnBackPressed(false).asCustom(new TipsCustomPopup(LoginActivity.this)).show();
        }else{
            // Once accepted, application-wide initialisation runs before the update check, UI
            // setup, platform load and account restore, in this order.
            MyApplication.init();
            checkUpdate();
            initUi();
            getPlatformAddressRequest();
            showCurrentVersion();
            // This block matches the yinsi_check observer in onCreate, so a change to the setup
            // steps must be made in both places.
            userListBeanMap=SPUtil.getHashMapData(LoginActivity.this,"remenberUserList",UserListBean.class);
            if (userListBeanMap==null){
                userListBeanMap=new HashMap<>();
                //没历史账号
                ivOther.setVisibility(View.GONE);
                Log.e(TAG, "onCreate: 11111111");
            }else {
                for(String mapKey : userListBeanMap.keySet()){
                    Log.e(TAG,"onCreate: 222222"+mapKey);
                    userList.add(userListBeanMap.get(mapKey));
                }
                if (userList.size()>1){
                    ivOther.setVisibility(View.VISIBLE);
                }
            }
            String userString=null;
            if (SPUtils.getInstance().getBoolean("rememberpwd")){
            userString= Utils.getUserName();
            }else {
                if (userList.size()!=0){
                    userString=userList.get(0).getmAccount();
                }else{
                    userString="";
                }
            }
            initPsdCheckBox(userString,true);
            initPrivacyCheckBox();
            checkApp();
        }
    }

    /**
     * Scans installed packages on an io thread and emits true when a package has both the fixed
     * package name and the fixed label; package names are unique on a device, so at most one true
     * is emitted, and nothing is emitted otherwise.
     */
    private void checkApp() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {

            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                PackageManager pm = getPackageManager();
                List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
                if (packageInfoList != null) {
                    for (int i = 0; i < packageInfoList.size(); i++) {
                        String pName = packageInfoList.get(i).packageName;
                        // loadLabel is called for every installed package, which is why the scan
                        // runs off the main thread.
                        String appName = packageInfoList.get(i).applicationInfo.loadLabel(pm).toString();
                        if ("com.welravia.global.video".equals(pName) && "湖南视频云".equals(appName)) {
                            e.onNext(true);
                        }
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Boolean>() {

            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean){
                    AlertDialog.Builder builder = new AlertDialog.Builder(LoginActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("检测到手机存在旧版本湖南视频云，是否立即删除?");
                    builder.setPositiveButton("去卸载", new DialogInterface.OnClickListener(){
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            selfPanse = 1;
                            // Builds a "package:" URI for ACTION_DELETE so the system uninstall
                            // screen opens for that package.
                            Uri packageUri = Uri.fromParts("package",
                                    "com.welravia.global.video", null);
                            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageUri);
                            startActivity(uninstallIntent);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    // Not cancelable, so only the two buttons close it; the instance is kept in
                    // the dialog field so onDestroy can dismiss it.
                    builder.setCancelable(false);
                    dialog = builder.show();
                }
            }
        }, new Consumer<Throwable>() {

            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors from the scan are rethrown wrapped, so they reach RxJava's global error
                // handling.
                throw new OnErrorNotImplementedException(throwable);
            }
        });
    }

    @Override
    protected void onResume() {
        // Clears the flag that the uninstall button set once the user is back on this screen.
        selfPanse=0;
        super.onResume();
    }

    private void checkUpdate(){
        // The update check runs only when Constants supplies a non-empty update URL.
        if (!TextUtils.isEmpty(Constants.getUpdateVersionUrl())){
            Map<String, String> params = new HashMap<String, String>();
            params.put("appNumber", "4302");
            params.put("versionNumber", AppUtils.getAppVersionName());
            // XUpdate fetches the URL, parses the reply with CustomUpdateParser and lets
            // MyUpdatePrompter show any prompt.
            XUpdate.newBuild(LoginActivity.this)
                    .updateUrl(Constants.getUpdateVersionUrl())
                    .updateParser(new CustomUpdateParser())
                    .updatePrompter(new MyUpdatePrompter())
                    .update();
        }
    }

    private void initUi() {
        // keyboardEnable lets the bar library resize for the soft keyboard; the listener hides the
        // version label and province row while the keyboard is up and shows them again when it
        // closes.
        ImmersionBar.with(this)
                .statusBarAlpha(0.1f)
                //解决软键盘与底部输入框冲突问题
                .keyboardEnable(true)
                .setOnKeyboardListener(new ImmersionBar.OnKeyboardListener() {
                    @Override
                    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {

                        if (isPopup) {
                            tvVersion.setVisibility(View.GONE);
                            llPvAll.setVisibility(View.GONE);
                        } else {
                            tvVersion.setVisibility(View.VISIBLE);
                            llPvAll.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .init();
        // Underlines the user-agreement and privacy links.
        tvUser.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The province label is always set to one fixed province here, whatever the location
        // listener reports.
        tvCurrentProvince.setText("湖南");

        etAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the account also clears the password, so a password restored for one
                // account is not left in place for another.
                if (editable.length() == 0){
                    etPassword.setText("");
                }
            }
        });
    }

    private void parseProvinceJson() {
        // Loads provinces.json from assets into provice; getServerAddressRequest iterates provice,
        // so this must have run before that call.
        String json = ReadAssetsFileUtil.getJson(this, "provinces.json");
        provice = GsonUtil.getBean(json, Provice.class);
    }


    private void initLocation() {
        // Uses the application context so the location client does not hold this activity.
        mLocationClient = new LocationClient(getApplicationContext());
        LocationClientOption myoption = new LocationClientOption();
        // bd09ll selects Baidu's latitude/longitude system, and setIsNeedAddress(true) is required
        // for getProvince() to be filled in the result.
        myoption.setCoorType("bd09ll");
        myoption.setIsNeedAddress(true);
        mLocationClient.setLocOption(myoption);
        mLocationClient.registerLocationListener(new MyBDAbstractLocationListener());
        mLocationClient.start();
    }


    /**
     * Stores the reported province in currentProvince; results that arrive as null are ignored.
     */
    class MyBDAbstractLocationListener extends BDAbstractLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            if (bdLocation != null) {
                currentProvince = bdLocation.getProvince();
                LogManager.e("定位省份: " + currentProvince);
            }
        }
    }

    /**
     * Confirm dialog whose "切换" button reorders the platform list for the current province and
     * whose cancel button reorders it for the stored one; the final false is a flag passed to
     * asConfirm.
     */
    private void showChangeTip(String currentProvince,String storeProvince) {
        new XPopup.Builder(LoginActivity.this)
                .asConfirm("温馨提示", "当前省份和前一次登录的省份不一致,是否切换至 " + currentProvince, "取消", "切换", () -> {
                            getServerAddressRequest(currentProvince);
                        }, () -> {
                            getServerAddressRequest(storeProvince);
                        },
                        false).show();
    }


    /**
     * 将所选省份的平台地址排到列表首位
     * @param storeProvince
     */
    private void getServerAddressRequest(String storeProvince) {
        // Finds the province entry whose name matches, then moves the platforms whose areaCode
        // equals its id to the front. Example: id 43 with areaCodes [11, 43, 50] builds [11], then
        // [43, 11], then [43, 11, 50]. Several matches end up in reverse order at the front, and
        // an unknown name leaves the list unchanged.
        for (Provice.DataBean data : provice.getData()) {
            if (data.getProvinceName().equals(storeProvince)) {

                int provinceId = data.getProvinceId();//取到当前省的
                // Reset on any name match, even when the platform list is empty.
                getAddressSuccess=false;
                if (resultBeans!=null&&resultBeans.size()>0){
                    List<PlatformBean.ResultBean> beanList=new ArrayList<>();
                    for (PlatformBean.ResultBean bean:resultBeans){
                        if (TextUtils.equals(String.valueOf(provinceId),bean.getAreaCode())){
                            beanList.add(0,bean);
                        }else{
                            beanList.add(bean);
                        }
                    }
                    // The reordered copy replaces the list contents in place, so any other holders
                    // of resultBeans see the new order.
                    resultBeans.clear();
                    resultBeans.addAll(beanList);
                }
            }
        }
    }

    /**
     * 获取平台地址
     */
    private void getPlatformAddressRequest() {
        // The result arrives in getPlatformAddressSuccess or, on error, getPlatformAddressFailure.
        getMvpPresenter().getPlatformAddress();
    }

    /**
     * 刷新验证码
     */
    private void getCodeRequest() {
        // The picture captcha is generated locally by the VerifyCode view; login() checks the
        // typed code against it, so every failed attempt calls this for a new image.
        if (verifyCode != null) {
            verifyCode.refresh();
        }
    }

    /**
     * 初始化选择密码界面
     *
     */
    private void initPsdCheckBox(String currentKey,boolean isCheckPsw){
        // The listener keeps rememberPsw in step with the box, including the setChecked calls
        // below; setChecked only fires it when the state actually changes.
        checkboxPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                rememberPsw= checked;
            }
        });
        String psws = null;
        UserListBean userListBean=null;
        // isCheckPsw true looks the key up as a map username; false searches userList by account
        // name, and the last match wins when names repeat.
        if (isCheckPsw){
            userListBean=userListBeanMap.get(currentKey);
        }else {
            for (UserListBean user:userList){
                if (user.getmAccount().equals(currentKey)){
                    userListBean=user;
                }
            }
        }

        // No matching entry clears both fields and unticks remember-password.
        if (userListBean==null){
            etAccount.setText("");
            etPassword.setText("");
            checkboxPassword.setChecked(false);
        }else {
            String username=userListBean.getmAccount();
            psws=userListBean.getmPassWordEncrypt();
            etAccount.setText(username);
            boolean isChecked=false;
            // The flag is stored as the string "true" or "false", so only the exact text "true"
            // restores the password.
            if (!TextUtils.isEmpty(userListBean.getPsdIsCheck())&& TextUtils.equals("true",userListBean.getPsdIsCheck())){
                isChecked=true;
                checkboxPassword.setChecked(true);
            }else {
                isChecked=false;
                checkboxPassword.setChecked(false);
            }
            if (isChecked){
                // An empty stored ciphertext leaves the password field as it was.
                if (TextUtils.isEmpty(psws)){
                }else {
                    Log.e(TAG, "psws: " + psws);
                    try {
                        // Decrypts with the same AESUtil class and key that getTokenSuccess uses
                        // to encrypt; on failure only a log line is written and the field keeps
                        // its previous text.
                        String passwords = AESUtil.decryptAes(psws, "YOUR_AES_KEY_16B");
                        etPassword.setText(passwords);

                    } catch (Exception e) {
                        LogManager.e("解密失败");
                    }
                }
            }else{
                etPassword.setText("");
            }

        }
    }

    /**
     * 初始化隐私政策勾选
     */
    private void initPrivacyCheckBox(){
        // Restores the agreement tick that the user-info callbacks save after a successful login;
        // the default is unticked.
        boolean isChecked= SPUtils.getInstance().getBoolean("privacy",false);
        cbselect.setChecked(isChecked);
    }

    private void showCurrentVersion() {
        // The displayed version is a fixed literal, the same text tips() uses as the
        // privacy-acceptance preference key.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("当前版本: ");
        stringBuffer.append("1.1.6");
        tvVersion.setText(stringBuffer);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Dispatches on the clicked view's id; only the ids listed here have any effect.
     */
    @SingleClick
    public void onClick(View v) {
        // The login button goes to password or SMS login depending on the current tab, and the
        // first-login flag is reset either way.
        if (v.getId()==R.id.bt_login) {
            //登录
            if (!isChangeLogin)
            login();
            else
            loginMobile();
            isFristLogin=false;
        } else if (v.getId() == R.id.image_logo) {
        } else if (v.getId() == R.id.image_code) {
            //验证码
            getCodeRequest();
        } else if (v.getId() == R.id.tv_current_province) {
            //省份
        } else if (v.getId() == R.id.tv_privacy) {
            //隐私
            Bundle bundle  = new Bundle();
            // The privacy and user-agreement pages are bundled HTML assets opened in
            // BrowserNormalActivity through the "url" and "name" extras.
            bundle.putString("url", "file:///android_asset/web/ffcsvideox.html");
            bundle.putString("name", "隐私政策");
            Intent intent = new Intent(this, BrowserNormalActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_user) {
            //用户协议
            Bundle bundle  = new Bundle();
            bundle.putString("url", "file:///android_asset/web/ffcsvideoUser.html");
            bundle.putString("name", "用户协议");
            Intent intent = new Intent(this, BrowserNormalActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        } else if (v.getId() == R.id.tv_forget_pwd) {
            //忘记密码
            ForgetPwdActivity.startThisActivity(this);
        }  else if (v.getId() == R.id.ll_account_login) {
            //V351账号登录
            this.isChangeLogin=false;
            llAll.setVisibility(View.VISIBLE);
            llPhoneAll.setVisibility(View.GONE);
            tvAccountLogin.setSelected(true);
            tvPhoneLogin.setSelected(false);
            viewAccountLoginSelected.setVisibility(View.VISIBLE);
            viewPhoneLoginSelected.setVisibility(View.INVISIBLE);
        } else if (v.getId() == R.id.ll_phone_login) {
            //V351手机号登录
            this.isChangeLogin=true;
            llAll.setVisibility(View.GONE);
            llPhoneAll.setVisibility(View.VISIBLE);
            tvAccountLogin.setSelected(false);
            tvPhoneLogin.setSelected(true);
            viewAccountLoginSelected.setVisibility(View.INVISIBLE);
            viewPhoneLoginSelected.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.image_checkCode) {
            //V351验证码
            if (!cbselect.isChecked()) {
                ToastManager.show("请仔细阅读用户使用协议与隐私政策并同意。");
                return;
            }
            if (TextUtils.isEmpty(etPhone.getText().toString())){
                ToastManager.show("请输入手机号");
                return;
            }
            if (!Utils.isPhoneNumber(etPhone.getText().toString())){
                Log.e(TAG, "loginMobile: ");
                ToastManager.show("请输入正确的手机号");
                return;
            }
            getMvpPresenter().getMobileCode(etPhone.getText().toString());
        } else if (v.getId() == R.id.cb_show_pw) {
            //密码密文
            if (cbShowPwd.isChecked()) {
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        } else if (v.getId() == R.id.iv_other) {
            //其他账号登录
            if (userList.size()==0){
                return ;
            }
            if (userList.size()>1){
                //弹框
                KeyboardUtils.hideSoftInput(this);
                AccountPop accountPop=new AccountPop(this,userList);
                accountPop.setOnPopuClickListener(new AccountPop.OnPopuClickListener() {
                    @Override
                    public void OnCollectionClick(String account) {
                        // A picked account is found by name in userList, because isCheckPsw is
                        // false.
                        initPsdCheckBox(account,false);
                    }
                });
                new XPopup.Builder(this).dismissOnTouchOutside(true).dismissOnBackPressed(true).hasShadowBg(false).atView(etAccount).popupPosition(PopupPosition.Bottom) .asCustom(accountPop).show();
            }
        }
    }

    private void loginMobile() {
        // The phone number and code are taken untrimmed, unlike the account fields in login().
        mPhone = etPhone.getText().toString();
        mPhoneCode = etCheckCode.getText().toString();

        // Checks run in order: agreement ticked, phone present, code present; the first failure
        // shows a toast and stops.
        if (!cbselect.isChecked()) {
            ToastManager.show("请仔细阅读用户使用协议与隐私政策并同意。");
            return;
        }
        if (TextUtils.isEmpty(mPhone)) {
            ToastManager.show("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(mPhoneCode)) {
            ToastManager.show("请输入验证码");
            return;
        }
        Map<String, String> map = new HashMap(7);
        // The server expects the phone prefixed with "SMS@", e.g. "12345" becomes "SMS@12345".
        String str="SMS@"+mPhone;
        map.put("mobile", str);
        // Utils.is3_5_1 chooses the request format: "mobileCode" plus grant_type "mobile", or the
        // older single "code" field.
        if (Utils.is3_5_1){
            map.put("mobileCode", mPhoneCode);
            map.put("grant_type", "mobile");
        }else{
            map.put("code", mPhoneCode);
        }
        Log.e(TAG, "login: " +map.toString() );
        // The reply arrives in postMobileSmsSuccess or postMobileSmsFailure.
        getMvpPresenter().postMobileSms(map);
    }

    private void login() {
        mAccount = etAccount.getText().toString().trim();
        mPassWord = etPassword.getText().toString().trim();
        mCode = etCode.getText().toString().trim();
        Log.e(TAG, "login: username" + mAccount, null);
        // Checks run in order: agreement, account, password, captcha present, then a
        // case-insensitive captcha match; a wrong captcha is cleared and a new image drawn.
        if (!cbselect.isChecked()) {
            ToastManager.show("请仔细阅读用户使用协议与隐私政策并同意。");
            return;
        }
        if (TextUtils.isEmpty(mAccount)) {
            ToastManager.show("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(mPassWord)) {
            ToastManager.show("请输入密码");
            return;
        }
        if (TextUtils.isEmpty(mCode)) {
            ToastManager.show("请输入验证码");
            return;
        }
        if (!verifyCode.isEqualsIgnoreCase(mCode)) {
            ToastManager.show("验证码不正确");
            etCode.setText("");
            getCodeRequest();
            return;
        }
        try {
            // The body map carries the AES-encrypted password, and the whole map is then
            // serialised and encrypted again into "paramData", so the server gets one encrypted
            // string.
            String encryptedPassword = AESUtilForLogin.encryptAes(mPassWord, "YOUR_AES_KEY_16B");
                tokenMap = new HashMap(7);
                Map<String, String> map = new HashMap(7);
                map.put("username", mAccount);
                map.put("password", encryptedPassword);
                map.put("grant_type", "password");
                Log.e(TAG, "login: " +map.toString() );

                // The signature is computed over the plaintext fields; TreeMap sorts the keys so
                // the JSON is always grant_type, password, username in that order, which the
                // server must reproduce exactly.
                Map<String, String> signMap = new HashMap(7);
                signMap.put("username", mAccount);
                signMap.put("password", mPassWord);
                signMap.put("grant_type", "password");
                TreeMap<String, String> treeMap = new TreeMap<>(signMap);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // The same timestamp string goes into the signature and into the Timestamp header,
                // so both must come from this one value.
                String timestamp = String.valueOf(System.currentTimeMillis());
                String netData = AESUtilForLogin.encryptAes(gson.toJson(map), "YOUR_AES_KEY_16B");
                //请求签名
                String sign = EncryptUtils.encryptMD5ToString("YOUR_SIGN_KEY" + "Timestamp" + timestamp + "Params" + gson.toJson(treeMap));
                tokenMap.put("paramData", netData);

                Map<String, String> mapHead = new HashMap(7);
                mapHead.put("Sign", sign);
                mapHead.put("Timestamp", timestamp);
                mapHead.put("Accept-Language","zh-CN,zh;q=0.9");
                // Clearing the stored header means a later onCreate does not take the auto-login
                // shortcut unless this attempt stores a new token.
                SPUtils.getInstance().put("header","");
                getMvpPresenter().loginNewRequest(mapHead, tokenMap);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void getMobileCodeSuccess(MobileCodeBean mobileCodeBean) {
        Log.e(TAG, "getMobileCodeSuccess: " + mobileCodeBean.getMsg());
        // Code 0 is success; in both outcomes the server message is preferred and a default text
        // is shown only when the message is null.
        if (mobileCodeBean.getCode() == 0){
            if (mobileCodeBean.getMsg() != null){
                mGetCode = mobileCodeBean.getMsg();
                ToastManager.show(mGetCode);
            } else {
                ToastManager.show("验证码发送成功");
            }
        }else{
            if (mobileCodeBean.getMsg() != null){
                mGetCode = mobileCodeBean.getMsg();
                ToastManager.show(mGetCode);
            } else {
                ToastManager.show("验证码发送失败");
            }
        }
    }

    @Override
    public void getMobileCodeFailure(String errorMsg) {
        // Any error text from the presenter is replaced by a fixed retry message.
        ToastManager.show("验证码获取失败，请重试。");
    }

    @Override
    public void getMobileCodeSuccess3_5_1(MobileCodeBean2 info) {
        // On code 0 the button is disabled and a 60-second countdown ticking every second starts;
        // each earlier step is skipped on other codes and the server message is appended to the
        // failure toast.
        if (info.getCode() == 0){
            mGetCode = TextUtils.isEmpty(info.getData()) ? "验证码发送成功" : info.getData();
            ToastManager.show(mGetCode);
            btCheckCode.setEnabled(false);
            btCheckCode.setBackgroundResource(R.drawable.shape_bg_half_circle_dark);
            timer = new CountDownTimer(60*1000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, e.g. 42,700 ms left shows 42.
                    btCheckCode.setText(millisUntilFinished / 1000 + "秒后重试");
                }

                @Override
                public void onFinish() {
                    // When the countdown ends, the button's enabled state, background and label
                    // return to their starting values.
                    btCheckCode.setEnabled(true);
                    btCheckCode.setBackgroundResource(R.drawable.shape_bg_half_circle);
                    btCheckCode.setText("获取验证码");
                }
            }.start();
        } else {
            ToastManager.show("验证码发送失败 " + info.getMsg());
        }
    }

    @Override
    public void getMobileCodeFailure3_5_1(String errorMsg) {
        ToastManager.show(errorMsg);
    }

    @Override
    public void postMobileSmsSuccess(MobileLoginBean mobileLoginBean) {
        // A null response is ignored and leaves the user on the screen with no message.
        if (mobileLoginBean == null) {
            return;
        }
        String token_type=mobileLoginBean.getToken_type();
        String access_token=mobileLoginBean.getAccess_token();
        String username=mobileLoginBean.getUsername();
        // Only a non-empty access token counts as success: the login time, the "type token" header
        // (e.g. token_type "bearer" and token "abc" give "bearer abc") and the username are stored
        // before getUser_2 runs, because it reads them.
        if (!TextUtils.isEmpty(access_token)){
            SPUtils.getInstance().put("LAST_LOGIN_TIME", new Date().getTime());
            SPUtils.getInstance().put("header",token_type+" "+access_token);
            SPUtils.getInstance().put("yonghName",username);
            getUser_2();
        }else {
            ToastManager.show("服务器无响应！");
        }

    }

    @Override
    public void postMobileSmsFailure(final String result) {
        // The digits pulled from the error text are only logged.
        String regex="[^0-9]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(result);
        String digits = m.replaceAll("").trim();
        Log.e(TAG, "getTokenFailure: " + digits);
        // The toast is posted 500 ms later through a Handler on the main looper; a message
        // containing "timed out" or "timeout" gets the timeout text and every other one the
        // no-response text, and both clear the SMS code.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (result.contains("timed out") || result.contains("timeout")) {
                    ToastManager.show("服务器连接超时");
                    etCheckCode.setText("");
                } else {
                    ToastManager.show("服务器无响应！");
                    etCheckCode.setText("");
                }
            }
        }, 500);
    }

    public int getToeknAddress() {
        // Always returns -1.
        return -1;
    }

    @Override
    public void getServerAddressSuccess(ServerAddressBean serverAddress) {
        if (serverAddress == null) {
            return;
        }
        // The numeric code is compared as a string, so only a code of 0 counts as success.
        if (TextUtils.equals("0", String.valueOf(serverAddress.getCode()))) {
            serverAddress.getResult();
            getAddressSuccess=true;
            String loginUrl = serverAddress.getLoginUrl();
            // The returned login URL becomes the "ipAddress" preference, and mErrorMsg is cleared
            // so no earlier error remains.
            SPUtils.getInstance().put("ipAddress", loginUrl);
            mErrorMsg = "";
        } else {
            mErrorMsg = serverAddress.getMsg();
            ToastManager.show(mErrorMsg);
        }
    }

    @Override
    public void getServerAddressFailure(String errorMsg) {
        // Marks the address lookup as failed and keeps the fixed error text in mErrorMsg as well
        // as showing it.
        getAddressSuccess=false;
        mErrorMsg = "获取服务地址请求失败";
        ToastManager.show("获取服务地址请求失败");
    }

    @Override
    public void getPlatformAddressSuccess(PlatformBean platfbean) {
        // A null bean or null result list leaves the previous list and preferences untouched.
        if (platfbean!=null){
            this.platfbean=platfbean;
            List<PlatformBean.ResultBean> result = platfbean.getResult();
            if (result==null){
                return;
            }
            // The whole bean is cached under "platform" so getPlatformAddressFailure can fall back
            // to it when a later load fails.
            SPUtil.setObject(this, "platform", platfbean);
            resultBeans.clear();
            resultBeans.addAll(platfbean.getResult());
            for (PlatformBean.ResultBean resultBean:platfbean.getResult()){
                // The entry flagged "430000" supplies the first platformMsg's URL and interface
                // version as "ipAddress" and "version"; that entry needs at least one platformMsg,
                // or get(0) throws.
                if (resultBean.getPlatformFlag().equals("430000")){
                    SPUtils.getInstance().put("ipAddress", resultBean.getPlatformMsg().get(0).getPlatformUrl());
                    SPUtils.getInstance().put("version", resultBean.getPlatformMsg().get(0).getInterfaceVersion());
                }
            }
        }
    }

    @Override
    public void getPlatformAddressFailure(String msg) {
        // Falls back to the cached bean from the last successful load; with no cache, or a cache
        // without results, nothing changes.
        this.platfbean=(PlatformBean) SPUtil.getObject(this, "platform");
        if (platfbean==null){
            return;
        }
        List<PlatformBean.ResultBean> result = platfbean.getResult();
        if (result==null){
            return;
        }
        resultBeans.clear();
        resultBeans.addAll(platfbean.getResult());
        for (PlatformBean.ResultBean resultBean:resultBeans){
            // Only the URL is restored from the cache; the "version" preference keeps whatever
            // value it already had.
            if (resultBean.getPlatformFlag().equals("430000")){
                SPUtils.getInstance().put("ipAddress", resultBean.getPlatformMsg().get(0).getPlatformUrl());
            }
        }
    }

    @Override
    public void getCodeSuccess(Bitmap bitmap) {
        if (bitmap != null) {
            // The bitmap is kept so onDestroy can recycle it.
            mBitmap = bitmap;
            imageCode.setImageBitmap(bitmap);
        }
    }

    @Override
    public void getCodeFailure(String msg) {
        ToastManager.show("验证码获取失败", Gravity.CENTER);
    }

    @Override
    public void getTokenLoading() {
        // The loading popup is created only while rbNums is 0; dismissing it for any reason calls
        // interruptHttp.
        if (rbNums == 0) {
            //"登录中"
            mLoadingPopup =(LoadingPopupView) new XPopup.Builder(LoginActivity.this)
                .setPopupCallback(new XPopupCallback() {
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

                    @Override
                    public void beforeShow() {

                    }

                    @Override
                    public void onCreated() {

                    }
                })
                .asLoading("登录中...").show();
        }
    }

    @Override
    public void getUserInfoLoading() {
    }

    @Override
    public void getTokenSuccess(GetTokenBean response) {
        if (response == null) {
            return;
        }

        String code;
        // The code field may arrive as a String or another type and is normalised to text, e.g. an
        // Integer 1 becomes "1".
        if ((response.getCode())instanceof String){
            code =(String) response.getCode();
        }else{
            code =String.valueOf(response.getCode());
        }
        String token_type =response.getToken_type();
        String access_token =response.getAccess_token();
        String username=response.getUsername();
        String msg=response.getMsg();
        // The login time is stored before the outcome is checked, so it is updated even for
        // rejected attempts.
        SPUtils.getInstance().put("LAST_LOGIN_TIME", new Date().getTime());
        // Code "1" or a missing access token is a failure: the server message is shown, or a fixed
        // no-response text if it is empty, and the popup is dismissed.
        if (TextUtils.equals("1", code) || TextUtils.isEmpty(access_token)) {
            if (!TextUtils.isEmpty(msg)) {
                ToastManager.show(msg);
                if (mLoadingPopup != null) {
                    mLoadingPopup.dismiss();
                }
            } else {
                ToastManager.show("服务器无响应");
                if (mLoadingPopup != null) {
                        mLoadingPopup.dismiss();
                }
            }
        } else {
            //登录成功
            if (response.getRequire_binding_phone()==1) {
                if (mLoadingPopup != null) {
                    mLoadingPopup.dismiss();
                }
                etCode.setText("");
                verifyCode.refresh();
                ToastUtils.showShort("该账号未绑定手机号，请先绑定");
                Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                intent.putExtra("username", etAccount.getText().toString().trim());
                startActivity(intent);
            } else {
                // Header, remember flag and username are stored before getUser_2, because that
                // call reads the header map and username back from preferences.
                SPUtils.getInstance().put("header",token_type+" "+access_token);
                SPUtils.getInstance().put("rememberpwd", rememberPsw);
                SPUtils.getInstance().put("yonghName",username);

                try {
                    // The plaintext password is encrypted for storage, but the ciphertext is kept
                    // in the entry only when remember-password is on.
                    String psw = AESUtil.encryptAes(mPassWord, "YOUR_AES_KEY_16B");
                    UserListBean userListBean=new UserListBean();
                    userListBean.setmAccount(mAccount);
                    if (rememberPsw){
                        userListBean.setmPassWordEncrypt(psw);
                        userListBean.setPsdIsCheck("true");
                    }else {
                        userListBean.setPsdIsCheck("false");
                    }
                    // The history is keyed by the username the server returned, while the entry
                    // holds the typed account; a repeat login overwrites the earlier entry.
                    userListBeanMap.put(username,userListBean);
                    SPUtil.setHashMapData(LoginActivity.this, "remenberUserList",userListBeanMap );
                } catch (Exception e) {
                    Log.e(TAG, "getTokenSuccess: "+e.toString() );
                    e.printStackTrace();
                }
                getUser_2();
            }

        }
    }

    public void getUser_2() {
        Log.e(TAG, "getUser: " + Utils.is3_5_1);
        // Three paths: Utils.is3_5_1 selects getUserInfo3_5_1; otherwise isVersion false selects
        // getUserInfo, and true the V2 request.
        if (Utils.is3_5_1){
            getMvpPresenter().getUserInfo3_5_1(Utils.getHeaderMap(),Utils.getUserName());
        } else {
            if (!isVersion) {
                Log.e(TAG, "getUser: 3");
                getMvpPresenter().getUserInfo(Utils.getHeaderMap(),Utils.getUserName());
            } else {
                Log.e(TAG, "getUser: 2");
                Map<String, String> parammap = new HashMap<>(7);
                // The V2 request sends the password Base64-encoded with version parameter "v" =
                // "2.1".
                String encodedPassword = Base64.encodeToString(mPassWord.getBytes(), Base64.DEFAULT);
                parammap.put("v","2.1");
                parammap.put("account",mAccount);
                parammap.put("password",encodedPassword);
                getMvpPresenter().getUserInfoV2(Utils.getHeaderMap(),parammap);
            }
        }
    }


    @Override
    public void getTokenFailure(final String result) {
        Log.e(TAG, "getTokenFailure: 1111111" );
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        // The digits pulled from the error text are only logged.
        String regex="[^0-9]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(result);
        String digits = m.replaceAll("").trim();
        Log.e(TAG, "getTokenFailure: " + digits);
        // After 500 ms on the main looper, a timeout message or any other failure both clear the
        // captcha and draw a new one; only the toast text differs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (result.contains("timed out") || result.contains("timeout")) {
                    ToastManager.show("服务器连接超时");
                    etCode.setText("");
                    getCodeRequest();
                } else {
                    ToastManager.show("服务器无响应！");
                    etCode.setText("");
                    getCodeRequest();
                }
            }
        }, 500);
    }

    /**
     * 获取用户信息成功
     *
     * @param userInfoBean
     */

    @Override
    public void getUserInfoSuccess(UserInfoBean userInfoBean) {
        // The popup is dismissed before the null check, so a null result still ends the loading
        // state.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (userInfoBean == null) {
            return;
        }
        int code = userInfoBean.getCode();
        // Only code 0 is success; any other code is turned into a message by ErrorCodeUtil using
        // the stored "version".
        if (TextUtils.equals("0", String.valueOf(code))) {
            UserInfoBean.DataBean data = userInfoBean.getData();
            // Profile, user id and privacy tick are saved before routing; onCreate's auto-login
            // shortcut relies on the "yonghmsg" profile.
            SPUtil.setObject(LoginActivity.this, "yonghmsg", data);
            SPUtils.getInstance().put("yonghId",data.getUserId());
            SPUtils.getInstance().put("privacy",cbselect.isChecked());
            // requireModifyPassword 1 means first login and 3 means the password has not been
            // changed for a long time.
            isFristLogin=userInfoBean.getData().getRequireModifyPassword()==1;
            isLongTimeUpdatePwd = userInfoBean.getData().getRequireModifyPassword() == 3;
            //1 首次登录 3 长时间未修改密码
            if (isFristLogin) {
                etCode.setText("");
                Intent intent = new Intent(LoginActivity.this, FirstChangePasswordActivity.class);
                intent.putExtra("yonghmsg", (Serializable) data);
                // This activity is not finished here, so leaving the first-login password screen
                // returns to the login form.
                startActivity(intent);
            }else
                if(isLongTimeUpdatePwd){
                    //用户密码超过n 天未修改
                    etCode.setText("");
                    long nowTime = new Date().getTime();
                    long lastModified = userInfoBean.getData().getPasswordLastModifiedDate();

                    // Whole days since the last password change, truncated; e.g. a 259,200,000 ms
                    // gap gives 3.
                    long days = (nowTime - lastModified)/1000/60/60/24;
                    new XPopup.Builder(LoginActivity.this).asConfirm("温馨提示", String.format("%s未修改密码，请先修改密码",days), "", "修改密码", () -> {
                        etPassword.setText("");
                        Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                        intent.putExtra("username", etAccount.getText().toString().trim());
                        startActivity(intent);
                    }, null, true).show();
                }else{
                    // Only against the Test API is the server version also fetched, and that runs
                    // alongside the move to the device list.
                    if (MyApplication.getCurrentOpenApi() == MyApplication.OpenApi.Test) {
                        getMvpPresenter().getMyversion(Utils.getHeaderMap());
                    }
                    Intent intent = new Intent(LoginActivity.this, DeviceListActivity.class);
                    intent.putExtra("yonghmsg", (Serializable) data);
                    startActivity(intent);
                    finish();
                }
        } else {
            ToastManager.show(ErrorCodeUtil.ErrorCode(code,userInfoBean.getMsg(),SPUtils.getInstance().getString("version")));
        }
    }

    @Override
    public void getUserInfoFailed(String msg) {
        // Every user-info failure shows the same wrong-credentials text and resets both code
        // inputs and the picture captcha.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("用户不存在或密码错误");
        etCode.setText("");
        etCheckCode.setText("");
        isFristLogin=false;
        getCodeRequest();
    }

    @Override
    public void getUserInfoSuccess3_5_1(UserInfoBean.DataBean data) {
        // The presenter hands over the profile directly, so there is no result code to check here.
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        SPUtils.getInstance().put("yonghId",data.getUserId());
        SPUtil.setObject(LoginActivity.this, "yonghmsg", data);
        SPUtils.getInstance().put("privacy",cbselect.isChecked());
        // The same 1/3 rule as getUserInfoSuccess: 1 forces a first-login password change, and 3 a
        // change after a long gap.
        isFristLogin=data.getRequireModifyPassword()==1;
        isLongTimeUpdatePwd = data.getRequireModifyPassword() == 3;
        //1 首次登录 3 长时间未修改密码
        if (isFristLogin) {
            etCode.setText("");
            etCheckCode.setText("");
            // Both code inputs and the picture captcha are reset before leaving, so a return to
            // this screen needs fresh codes.
            verifyCode.refresh();
            Intent intent = new Intent(LoginActivity.this, FirstChangePasswordActivity.class);
            intent.putExtra("yonghmsg", (Serializable) data);
            startActivity(intent);
        }else
        if(isLongTimeUpdatePwd){
            //用户密码超过n 天未修改
            long nowTime = new Date().getTime();
            long lastModified = data.getPasswordLastModifiedDate();

            // Whole days since the last change, truncated; e.g. 259,200,000 ms gives 3.
            long days = (nowTime - lastModified)/1000/60/60/24;
            new XPopup.Builder(LoginActivity.this).asConfirm("温馨提示", String.format("%s天未修改密码，请先修改密码",days), "", "修改密码", () -> {
                etCode.setText("");
                etCheckCode.setText("");
                verifyCode.refresh();
                Intent intent = new Intent(LoginActivity.this, ChangePasswordActivity.class);
                intent.putExtra("username", etAccount.getText().toString().trim());
                intent.putExtra("yonghmsg", (Serializable) data);
                startActivity(intent);
            }, null, true).show();
        }
        else{
            if (MyApplication.getCurrentOpenApi() == MyApplication.OpenApi.Test) {
                getMvpPresenter().getMyversion(Utils.getHeaderMap());
            }
            Intent intent = new Intent(LoginActivity.this, DeviceListActivity.class);
            intent.putExtra("yonghmsg", (Serializable) data);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void getUserInfoFailed3_5_1(String msg) {
        // Shows the presenter's message as it stands and does not dismiss the loading popup.
        ToastManager.show(msg);
    }

    @Override
    public void getUserInfoVtwoLoading() {
        // Clears the first-login flag when the V2 request starts.
        isFristLogin=false;
    }

    @Override
    public void getUserInfoVtwoSuccess(UserInfoVtwoBean userInfoVtwoBean) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        if (userInfoVtwoBean == null) {
            return;
        }
        // The V2 API marks success with returnCode "1"; the account bean is passed on to the V2
        // device list and this screen is finished.
        if (TextUtils.equals("1", userInfoVtwoBean.getReturnCode())) {
            UserInfoVtwoBean.AccountBean accountBean=userInfoVtwoBean.getAccount();
            Intent intent = new Intent(LoginActivity.this, DeviceListActivityVtwo.class);
            intent.putExtra("yonghmsg",accountBean);
            startActivity(intent);
            finish();
        } else {
            // Any other return code is treated as wrong credentials and the captcha is reset.
            ToastManager.show("用户不存在或密码错误");
            etCode.setText("");
            getCodeRequest();
        }
    }

    @Override
    public void getUserInfoVtwoFailed(String msg) {
        if (mLoadingPopup != null) {
            mLoadingPopup.dismiss();
        }
        ToastManager.show("用户不存在或密码错误");
        etCode.setText("");
        etCheckCode.setText("");
        isFristLogin=false;
        getCodeRequest();
    }

    @Override
    public void getMyversionSuccess(MyVersionBean versionBean) {
        if (versionBean!=null){
            String versionBeanVersion = versionBean.getVersion();
            // The version text is split on ':' and the third piece is searched for text inside
            // brackets; e.g. "a:b:[3.1.0]" gives "3.1.0", which is stored as "version". At least
            // three pieces are needed for split[2].
            String[] split = versionBeanVersion.split(":");
            if (split==null){
                return;
            }
            String regex="(?<=\\[)[^\\]]+";
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(split[2]);
            if (m.find()){
                String group = m.group();
                Log.e(TAG,"getMyversionSuccess: "+ group);
                if (Utils.versionCompare(group,"3.0.6")==1){
                    isVersion=false;
                }else{
                    isVersion=false;
                }
                SPUtils.getInstance().put("version", group);
            }
        }
    }

    @Override
    public void getMyversionFailure(String msg) {
        isVersion=false;
        // With no server answer, "3.0.6" is stored as the version that ErrorCodeUtil uses.
        SPUtils.getInstance().put("version", "3.0.6");
    }

    @Override
    protected void onDestroy() {
        // The uninstall dialog is dismissed before super.onDestroy, so no dialog is left attached
        // to a destroyed window.
        if (dialog!= null){
            dialog.dismiss();
        }
        super.onDestroy();
        // Stops pending presenter requests so no callback lands on this destroyed screen.
        getMvpPresenter().interruptHttp();
        KeyboardUtils.hideSoftInput(this);

        if (mBitmap != null) {
            // Frees the captcha bitmap's memory; the image view must not draw it after this.
            mBitmap.recycle();
        }
        if (mLocationClient != null) {
            // The location client is stopped and dropped so its listener gets no further results.
            mLocationClient.stop();
            mLocationClient = null;
        }

        if (timer != null){
            // Cancels the SMS countdown so its ticks no longer touch the destroyed button.
            timer.cancel();
        }
    }
}
