/*
 * Hosts an FFPlayer video stream inside a fragment and overlays it with pan, tilt and zoom
 * buttons, plus recording, snapshot, refresh and transport controls. The host configures it
 * through setters (device number, request format, capability flags, network type, listeners) and
 * then calls startPlay. Player callbacks update the loading overlay through mainThread. Pressing a
 * direction or zoom button sends that button's code through PtzControlPresenter, and lifting the
 * finger sends "0"; the presenter reports back through the PtzControlView methods, which log and
 * toast failures and ignore success. Taps on the video either toggle the control overlay or, when
 * canClick is false, count toward a double tap reported with pos.
 */
package com.welravia.global.video.view;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.base.MyApplication;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.mvp.presenter.PtzControlPresenter;
import com.welravia.global.video.mvp.resultView.PtzControlView;
import com.welravia.global.video.utils.ErrorCodeUtil;
import com.welravia.global.video.utils.LogManager;
import com.welravia.global.video.utils.ToastManager;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.utils.gesture.GestureViewBinder;
import com.welravia.global.video.video2.bean.BaseVtwoBean;
import com.welravia.player.FFPlayer;
import com.welravia.player.interfaces.OnPlayListener;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractFragment;
import com.lxj.xpopup.XPopup;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(PtzControlPresenter.class)
public class PtzFFPlayer extends AbstractFragment<PtzControlView, PtzControlPresenter> implements View.OnClickListener, View.OnTouchListener, OnPlayListener, PtzControlView {

    private String TAG = "PtzFFPlayer";
    private FFPlayer ffPlayer;
    private RelativeLayout layoutVideo, layoutSetFullScreen, layoutControl, layoutNotice;
    private ImageView setFullScreenIview;
    private ImageView imageRecord, imageRedPoint;
    private TextView tcpTview, alarmTview, tvLoading, tvLoadFailed;
    private LinearLayout layoutRecord, layoutRefresh;
    private ImageView upView, leftView, rightView, downView, btZoomIn, btZoomOut;
    private Button btRecord;
    private View rlCapture;

    private OnFullScreenListener onFullScreenListener;
    private OnSmallWindowClickListener onSmallWindowClickListener;
    private OnRefreshListener onRefreshListener;
    private OnShowAlarmListener onShowAlarmListener;
    private OnDoubleClickListener onDoubleClickListener;
    private Runnable runnable;
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment; player callbacks post their view changes here.
     */
    private Handler mainThread = new Handler();
    private String deviceNum;
    private boolean isHide;
    private boolean isPause;
    /**
     * Tracks whether the control overlay is showing; showOrHide reads it to choose show or hide
     * and then flips it.
     */
    private boolean isShow;
    private String isForceCtrl = "false";
    /**
     * Both start true and are cleared only by setSupportPtz or setSupportZoom with 0; when
     * cleared, showOrHide makes the matching buttons INVISIBLE instead of VISIBLE.
     */
    private boolean isSupportPtz = true;
    private boolean isSupportZoom = true;
    /**
     * Selects the request format in cloudControlRequest, and with it which presenter call and
     * which pair of result callbacks are used.
     */
    private boolean isVtwo = false;
    /**
     * When true a tap on the video toggles the overlay; when false taps feed the double-tap
     * counter instead.
     */
    private boolean canClick = true;
    /**
     * Handed back unchanged to onDoubleClickListener.
     */
    private int pos;

    @Override
    protected int getLayoutID() {
        return R.layout.layout_pzt_player;
    }

    @Override
    public void startRequest() {

    }

    @Override
    protected void setupView(Bundle savedInstanceState) {
        initUI(getView());

    }

    /**
     * Looks up the views, routes clicks and touches back to this fragment, and sets the transport
     * label from networkType. setNetworkType must therefore run before the view is set up for the
     * label to match the value.
     */
    private void initUI(View view) {
        ffPlayer = view.findViewById(R.id.ffPlayer);
        RelativeLayout layout = view.findViewById( R.id.rl_video );


        layoutVideo = view.findViewById(R.id.video_layout);
        // Touches on the video area go to onTouch, which handles the overlay toggle and the double
        // tap.
        layoutVideo.setOnTouchListener(this);

        layoutNotice = view.findViewById(R.id.video_notice);
        tvLoading = view.findViewById(R.id.tv_loading);
        tvLoadFailed = view.findViewById(R.id.tv_load_failed);
        layoutControl = view.findViewById(R.id.control_layout);
        layoutSetFullScreen = view.findViewById(R.id.layout_video_zoom);
        layoutSetFullScreen.setOnClickListener(this);
        setFullScreenIview = view.findViewById(R.id.iv_video_zoom);
        setFullScreenIview.setOnClickListener(this);
        tcpTview = view.findViewById(R.id.tv_video_tcp);
        tcpTview.setOnClickListener(this);
        alarmTview = view.findViewById(R.id.tv_video_alarm);
        alarmTview.setOnClickListener(this);
        upView = view.findViewById(R.id.up_view);
        leftView = view.findViewById(R.id.left_view);
        rightView = view.findViewById(R.id.right_view);
        downView = view.findViewById(R.id.down_view);
        btZoomIn = view.findViewById(R.id.bt_zoom_in);
        btZoomOut = view.findViewById(R.id.bt_zoom_out);
        layoutRecord = view.findViewById(R.id.ll_record);
        btRecord = view.findViewById(R.id.bt_record);
        btRecord.setOnClickListener(this);
        imageRedPoint = view.findViewById(R.id.image_red_point);
        layoutRefresh = view.findViewById(R.id.layout_video_refresh);
        ImageView btRefresh = view.findViewById(R.id.iv_video_refresh);
        btRefresh.setOnClickListener(this);
        ImageView icTakePhoto = view.findViewById(R.id.ic_take_photo);
        icTakePhoto.setOnClickListener(this);
        ImageView imageCapture = view.findViewById(R.id.image_capture);
        imageRecord = view.findViewById(R.id.image_record);
        rlCapture = view.findViewById(R.id.rl_capture);
        rlCapture.setOnClickListener(this);

        // Direction and zoom buttons use touch listeners rather than click listeners because one
        // command is sent on press and another on release.
        upView.setOnTouchListener(this);
        leftView.setOnTouchListener(this);
        rightView.setOnTouchListener(this);
        downView.setOnTouchListener(this);
        btZoomIn.setOnTouchListener(this);
        btZoomOut.setOnTouchListener(this);
        // Routes onPrepare, onBuffing, onPlaying and onError back to this fragment.
        ffPlayer.setOnPlayListener(this);
        if (networkType == 1) {
            tcpTview.setText("TCP");
        } else {
            tcpTview.setText("UDP");
        }

        // Attaches gesture handling to the rl_video container and the player view; the scale
        // callback below is empty, so scaling triggers nothing else here.
        GestureViewBinder binder  = GestureViewBinder.bind( getContext (), layout,ffPlayer );
        binder.setFullGroup(true);

        binder.setOnScaleListener (new  GestureViewBinder.OnScaleListener() {
            @Override
            public void onScale(float scale ) {

            }
        });

    }

    @Override
    public void onPrepare() {
//准备开始播放
        mainThread.post(() -> {
            // Android views must be changed on the thread that owns them, so the update is posted
            // to mainThread instead of being made inside the player callback.
            tvLoadFailed.setVisibility(View.GONE);
            layoutNotice.setVisibility(View.GONE);
            tvLoading.setText("");
        });
    }

    @Override
    public void onBuffing(float buffing) {
//缓冲百分比  buffing为缓冲百分比，100为标准完成
        if (buffing == 100) {
            // Only an exact 100 counts as done. At that point the current time is stored on
            // MyApplication, and the notice and percentage are cleared as in onPrepare.
            MyApplication.setEndTimeclick(System.currentTimeMillis());
            LogManager.e(TAG, "buffing = " + buffing);
            mainThread.post(() -> {
                tvLoadFailed.setVisibility(View.GONE);
                layoutNotice.setVisibility(View.GONE);
                tvLoading.setText("");
            });
            Log.e(TAG, "onBuffing: " + System.currentTimeMillis());
        } else {
            // The level is reapplied on every progress callback below 100, so a value set through
            // setVolumeChange lasts only until the next such callback.
            if (muted) {
                ffPlayer.setVolume(0);
            } else {
                ffPlayer.setVolume(50);
            }
            mainThread.post(() -> {
                // The cast truncates the fraction, so 42.9 shows as "42%".
                tvLoading.setText((int) buffing+"%");
            });
        }
    }

    @Override
    public void onPlaying(int time, int total) {
//正在播放

    }

    @Override
    public void onError(int error) {
//播放出错
        LogManager.e(TAG, "onError: " + error);
        mainThread.post(() -> {
            // An error only hides the notice; tvLoadFailed keeps whatever visibility it had.
            layoutNotice.setVisibility(View.GONE);
        });
    }

    /**
     * The player follows the fragment's lifecycle: it is resumed here and paused in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
//恢复播放
        ffPlayer.resume();
    }

    @Override
    public void onPause() {
        super.onPause();
//暂停播放
        ffPlayer.pause();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Releases the player only if initUI assigned it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
//退出时释放资源
        if (ffPlayer != null) {

            //如果正在录制，先关闭录制
            if (ffPlayer.isRecording( )) {
                // record() toggles recording, so calling it while recording ends the recording
                // before the player is released.
                ffPlayer.record();

                mainThread.removeCallbacks (runnable);
            }
            //释放播放器
            ffPlayer.release();
        }
    }

    @Override
    public void onClick(View view) {
        // Fullscreen, small-window, refresh and alarm clicks are forwarded to their listeners and
        // do nothing when the listener is null. Record and snapshot first request storage
        // permission.
        switch (view.getId()) {
            case R.id.iv_video_zoom:
                if (onFullScreenListener != null) {
                    //全屏
                    onFullScreenListener.fullScreen();
                }
                break;
            case R.id.rl_capture:
                // Passes imageRecord's current visibility constant (VISIBLE, INVISIBLE or GONE) to
                // the host.
                if (onSmallWindowClickListener != null) {
                    //小窗
                    onSmallWindowClickListener.onSmallWindowClick( imageRecord.getVisibility() );
                }
                break;
            case R.id.bt_record: //录制
                // The recording toggle runs inside the permission callback, so a denied request
                // leaves the recording state and button text unchanged and shows the settings
                // prompt instead.
                XXPermissions.with( getActivity() )
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermission() {

                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                //录制
                                if (!ffPlayer.isRecording()) {
                                    //开始录制时更改按钮文字，显示红点
                                    btRecord.setText( "结束录制" );
                                    // isRecording() picks the branch: the label "结束录制" and the red
                                    // dot appear just before record() starts recording, and they
                                    // are reset right after record() stops it.
                                    imageRedPoint.setVisibility(View.VISIBLE);
                                    ffPlayer.record();
                                }else{
                                    //结束录制时更改按钮文字，隐藏红点
                                    ffPlayer.record();
                                    btRecord.setText( "开始录制" );
                                    imageRedPoint.setVisibility(View.GONE);
                                    mainThread.removeCallbacks (runnable);
                                }
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                                openAppDetails( "没有存储权限将无法正常使用录像功能" );

                            }

                        });
                break;
            case R.id.ic_take_photo: //截图
                XXPermissions.with( getActivity() )
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .request(new OnPermission() {

                            // takePhoto is reached only once storage permission is granted.
                            @Override
                            public void hasPermission(List<String> granted, boolean isAll) {
                                //截图
                                ffPlayer.takePhoto();
                            }

                            @Override
                            public void noPermission(List<String> denied, boolean quick) {

                                openAppDetails( "没有存储权限将无法正常使用截图功能" );

                            }

                        });
                break;
            case R.id.iv_video_refresh:
                // Passes the current networkType unchanged, so the host reloads the stream on the
                // same transport.
                if (onRefreshListener != null) {
                    //刷新
                    onRefreshListener.refresh( networkType);
                }
                break;
            case R.id.tv_video_tcp:
                // A networkType of 1 flips to 0, and any other value flips to 1; the new value is
                // passed to refresh. Without a refresh listener the type does not change.
                if (onRefreshListener != null) {
                    //切换TCP/UDP并刷新
                    if (networkType == 1){
                        networkType = 0;
                    }else{
                        networkType = 1;
                    }
                    onRefreshListener.refresh( networkType );
                }
                break;
            case R.id.tv_video_alarm:
                if (onShowAlarmListener != null) {
                    onShowAlarmListener.showAlarm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirm dialog with tipStr and a line asking the user to grant the permission in
     * permission management; confirming opens the system permission settings through
     * XXPermissions.
     */
    private void openAppDetails(String tipStr) {

        new XPopup.Builder(getContext())
                .asConfirm("温馨提示", tipStr + "\n" + "请到 “权限管理” 中授予！",
                        () -> {
                            XXPermissions.gotoPermissionSettings(getContext());
                        }
                       )
                .show();

    }

    /**
     * Callbacks through which the host receives overlay actions; each is optional and is held in
     * one field set by its setter.
     */
    public interface OnFullScreenListener {
        void fullScreen();
    }

  public interface OnSmallWindowClickListener {
        void onSmallWindowClick(int recordVisibility );
    }

    public interface OnRefreshListener {
        void refresh(int networkType);
    }

    public interface OnShowAlarmListener {
        void showAlarm();
    }

    public interface OnDoubleClickListener {
        /**
         * Receives the value set through setPos.
         */
        void doubleClick(int pos);
    }

    /**
     * Static, so every instance shares one value; each ACTION_DOWN in onTouch overwrites it.
     */
    public static float oldX;
    private final int interval = 1000;//双击时间间隔
    int clickCount = 0;//记录点击次数
    private long firClick = 0;//记录第一次点击时间
    private long secClick = 0;//记录第二次点击时间
    /**
     * A value of 1 labels the transport button TCP and any other value labels it UDP; the value is
     * also passed to onRefreshListener.refresh.
     */
    private int networkType = 0;

    /**
     * Alternates between showing and hiding the overlay. On hide only the four container layouts
     * go GONE, so the buttons inside keep the visibility the last show gave them.
     */
    private void showOrHide() {
        if (!isShow) {   //显示
            if (!isSupportZoom) {
                btZoomIn.setVisibility(View.INVISIBLE);
                btZoomOut.setVisibility(View.INVISIBLE);
            } else {
                btZoomIn.setVisibility(View.VISIBLE);
                btZoomOut.setVisibility(View.VISIBLE);
            }
            layoutSetFullScreen.setVisibility(View.VISIBLE);
            layoutControl.setVisibility(View.VISIBLE);
            layoutRecord.setVisibility(View.VISIBLE);
            layoutRefresh.setVisibility(View.VISIBLE);
            if (!isSupportPtz) {
                upView.setVisibility(View.INVISIBLE);
                leftView.setVisibility(View.INVISIBLE);
                rightView.setVisibility(View.INVISIBLE);
                downView.setVisibility(View.INVISIBLE);
            } else {
                upView.setVisibility(View.VISIBLE);
                leftView.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.VISIBLE);
                downView.setVisibility(View.VISIBLE);
            }
        } else {  //隐藏
            layoutSetFullScreen.setVisibility(View.GONE);
            layoutControl.setVisibility(View.GONE);
            layoutRecord.setVisibility(View.GONE);
            layoutRefresh.setVisibility(View.GONE);
        }
        // Flipped after either branch, so the next call does the opposite.
        isShow = !isShow;
    }

    /**
     * Hides the loading notice and shows the failure text, while showLayoutNotice does the
     * reverse; both do nothing until initUI has assigned layoutNotice.
     */
    public void hideLayoutNotice() {
        if (layoutNotice != null) {
            layoutNotice.setVisibility(View.GONE);
            tvLoadFailed.setVisibility(View.VISIBLE);
        }
    }

    public void showLayoutNotice() {
        if (layoutNotice != null) {
            layoutNotice.setVisibility(View.VISIBLE);
            tvLoadFailed.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            oldX = event.getX();//获取按下时的X坐标
        }
        // Each button maps to the code sent while it is pressed: zoom out "1", zoom in "2", up
        // "3", down "4", left "5", right "6". Each also resets isShow to false, so the next tap on
        // the video runs the show branch of showOrHide.
        if (v.getId() == R.id.bt_zoom_out) {
            isShow = false;
            touch(event, "1");
        } else if (v.getId() == R.id.bt_zoom_in) {
            isShow = false;
            touch(event, "2");
        } else if (v.getId() == R.id.up_view) {
            isShow = false;
            touch(event, "3");
        } else if (v.getId() == R.id.down_view) {
            isShow = false;
            touch(event, "4");
        } else if (v.getId() == R.id.left_view) {
            isShow = false;
            touch(event, "5");
        } else if (v.getId() == R.id.right_view) {
            isShow = false;
            touch(event, "6");
        } else if (v.getId() == R.id.video_layout){
            // Only events with exactly one pointer are handled, so multi-pointer events skip both
            // the overlay toggle and the double-tap counter.
            if (event.getPointerCount() == 1){
                //只有一个手指点击
                if (canClick){
                    //单击事件
                    Log.e( "ffcs", "1111" );
                    showOrHide();
                }else {

                    ++clickCount;
                    if (1 == clickCount) { //第一次点击
                        firClick = System.currentTimeMillis( );

                    } else if (2 == clickCount) { //第二次点击
                        secClick = System.currentTimeMillis( );

                        // Two taps on the video inside interval ms (1000) fire doubleClick(pos).
                        // Taps at 0 ms and 700 ms fire it and reset the count; taps at 0 ms and
                        // 1500 ms make the second tap the first of a new pair, with clickCount back at
                        // 1.
                        if ((secClick - firClick) < interval) {//判断二次点击时间间隔是否在设定的间隔时间之内
                            LogUtils.e( "double" );
                            if (onDoubleClickListener != null){
                                onDoubleClickListener.doubleClick( pos );
                            }
                            clickCount = 0;
                            firClick = 0;
                        } else {
                            firClick = secClick;
                            clickCount = 1;
                        }
                        secClick = 0;
                    }
                }
            }
        }
        // Returning false never consumes the event, so the view's own onTouchEvent still runs
        // after this listener.
        return false;
    }

    private void touch(MotionEvent event, String code) {
        // A press sends the button's code and the lift (or a cancelled gesture) sends "0", so one
        // command pair spans exactly one finger-down to its end. Other actions such as ACTION_MOVE
        // send nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            //手指按下
            cloudControlRequest(code, isForceCtrl);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            //手指抬起
            cloudControlRequest( "0", isForceCtrl );
        }
    }

    /**
     * 数字摄像头云台控制
     *
     * @param type
     */
    private void cloudControlRequest(String type, String isForceCtrl) {
        getMvpPresenter().interruptHttp();
        // The two formats differ in field names. The default format sends the code as
        // operatorType, while the v2 format sends it as ptz together with a "v" field. Both fix
        // speed at 50 and take headers from Utils.getHeaderMap.
        if(!isVtwo){
            Map<String, String> params = new HashMap<>();
            params.put("deviceNum", deviceNum);
            params.put("operatorType", type);
            params.put("speed", String.valueOf( 50 ));
            getMvpPresenter().ptzControlRequest( Utils.getHeaderMap(), params );

        }else{
            Map<String, String> params = new HashMap<>();
            params.put("v", "2.1");
            params.put("deviceNum", deviceNum);
            params.put("ptz", type);
            params.put("speed", String.valueOf( 50 ));
            getMvpPresenter().ptzControlVtwoRequest( Utils.getHeaderMap(), params );
        }

    }

    /**
     * Handles a default-format result. A null bean is ignored, and a code other than "0" is logged
     * and turned into a toast by ErrorCodeUtil, using the numeric code and the "version" string
     * saved in SPUtils.
     */
    @Override
    public void requestSuccess(BaseBean baseBean) {
        if (baseBean == null) {
            return;
        }
        String returnCode = baseBean.getCode();
        int errorCode = Integer.valueOf(returnCode);
        if (!TextUtils.equals("0", returnCode)) {
            LogManager.e("云台操作失败: " + baseBean.getMsg());
            String versionInfo = SPUtils.getInstance().getString("version");
            ToastManager.show( ErrorCodeUtil.ErrorCode(errorCode, "云台操作失败", versionInfo) );
        }
    }

    /**
     * Handles a failed request: the message is logged and the user sees a fixed failure toast.
     */
    @Override
    public void requestFailed(String msg) {
        LogManager.e("云台操作失败: " + msg);
        ToastManager.show("云台操作失败");
    }

    /**
     * The v2 format treats returnCode "1" as success; any other value shows a fixed failure toast
     * without an error-code lookup.
     */
    @Override
    public void requestVtwoSuccess(BaseVtwoBean baseVtwoBean) {
        if (baseVtwoBean == null) {
            return;
        }
        String returnCode = baseVtwoBean.getReturnCode();
        if (!TextUtils.equals("1", returnCode)) {
            LogManager.e("云台操作失败: " + baseVtwoBean.getMsg());
            ToastManager.show("云台操作失败");
        }
    }

    @Override
    public void requestVtwoFailed(String msg) {
        LogManager.e("云台操作失败: " + msg);
        ToastManager.show("云台操作失败");
    }

    /**
     * Returns this so the call can be chained; the other setters return void.
     */
    public PtzFFPlayer setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        return this;
    }

    /**
     * Every direction and zoom command carries this value, so it must be set before a button is
     * pressed.
     */
    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }

    public void setVtwo(boolean vtwo) {
        isVtwo = vtwo;
    }

    /**
     * Only 0 clears the flag and any other value leaves it as it was, so once cleared it stays
     * false for this instance. The change appears the next time the overlay is shown.
     */
    public void setSupportPtz(int supportPtz) {
        if (supportPtz == 0) {
            this.isSupportPtz = false;
        }
    }

    /**
     * Follows the same rule as setSupportPtz, for the zoom buttons.
     */
    public void setSupportZoom(int supportZoom) {
        if (supportZoom == 0) {
            this.isSupportZoom = false;
        }
    }

    /**
     * Does nothing until initUI has assigned ffPlayer, so it must be called after the view is set
     * up.
     */
    public void startPlay(String url) {
        if (ffPlayer != null) {
            ffPlayer.startPlay(url);
        }
    }

    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        this.onFullScreenListener = onFullScreenListener;
    }

    public void setOnSmallWindowClickListener(OnSmallWindowClickListener onSmallWindowClickListener) {
        this.onSmallWindowClickListener = onSmallWindowClickListener;
    }

    public void setOnShowAlarmListener(OnShowAlarmListener onShowAlarmListener) {
        this.onShowAlarmListener = onShowAlarmListener;
    }

    public boolean isCanClick() {
        return canClick;
    }

    /**
     * Selects overlay toggling (true) or double-tap counting (false) for taps on the video in
     * onTouch.
     */
    public void setCanClick(boolean canClick) {
        this.canClick = canClick;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        this.onDoubleClickListener = onDoubleClickListener;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Changes the transport label only if called before initUI; after that it only sets the value
     * passed to refresh.
     */
    public void setNetworkType(int networkType){
        this.networkType = networkType;
    }

    /**
     * Starts muted; onBuffing reads this flag to set the volume to 0 or 50.
     */
    private boolean muted = true;

    /**
     * Stores the flag only; the player's volume changes at the next buffering callback below 100.
     */
    public void setVolume(Boolean muted){
        this.muted = muted;
    }

    public void setVolumeChange(int volume){
        if (ffPlayer != null){
        ffPlayer.setVolume( volume );}
    }

    /**
     * Returns the mute flag, not a volume level: true means muted.
     */
    public boolean getVolume(){
        return muted;
    }
}
