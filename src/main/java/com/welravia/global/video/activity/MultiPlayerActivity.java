/*
 * Plays up to four device video streams at once. initData reads the selected devices from the
 * intent extra "checkList" and picks the bean type by comparing the stored "version" with
 * "3.0.14". It asks StreamUrlPresenter for one stream URL per device, tagged with that device's
 * list index. It then puts one PtzFFPlayer fragment per device into container1 to container4, so
 * index, container and player share one number. Presenter callbacks return that index:
 * requestSuccess passes the rtsp address to the matching player, while failures hide its notice.
 */
package com.welravia.global.video.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.DeviceSpace;
import com.welravia.global.video.bean.DeviceSpaceBean;
import com.welravia.global.video.bean.GetDistricDeviceTreeBean;
import com.welravia.global.video.bean.IpcInfoMoreBean;
import com.welravia.global.video.bean.StreamUrlBean;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.mvp.presenter.StreamUrlPresenter;
import com.welravia.global.video.mvp.resultView.StreamUrlView;
import com.welravia.global.video.utils.Constants;
import com.welravia.global.video.utils.Density;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.view.PtzFFPlayer;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@CreatePresenter(StreamUrlPresenter.class)
public class MultiPlayerActivity extends AbstractMvpAppCompatActivity<StreamUrlView, StreamUrlPresenter>
        implements StreamUrlView {

    /**
     * Set by MultiPlayerActivity_ViewBinding when ButterKnife.bind runs in onCreate; setFullScreen
     * compares these by reference to decide which containers to collapse.
     */
    FrameLayout container1;
    FrameLayout container2;
    FrameLayout container3;
    FrameLayout container4;
    ImageView backIv;

    /**
     * Each player stays null until initVideoViewBasedOnSize creates it, and stays null for slots
     * beyond the number of selected devices; showNotice and hideNotice skip null players.
     */
    private PtzFFPlayer videoView1;
    private PtzFFPlayer videoView2;
    private PtzFFPlayer videoView3;
    private PtzFFPlayer videoView4;

    /**
     * True while one container is expanded; setFullScreen flips it on every call.
     */
    private boolean isFullScreen;
    /**
     * Overwritten by every initData and initDatas call with that device's getSupportTcp value, so
     * after the loop it holds the last device's value, which getIpcInfoSuccess then sends.
     */
    private int networkType = 0;
    /**
     * Only read, never assigned, so requests carry "0" as sourceChannelId or "1" as definition.
     */
    private int sourceChannelId = 0;
    private ArrayList<Object> objs = null;
    /**
     * Filled only when the version check returns something other than 1, while lists is filled
     * only when it returns 1, so at most one of the two is non-null after initData.
     */
    private ArrayList<GetDistricDeviceTreeBean.DataBean.IpcNodesBean> list = null;
    private ArrayList<IpcInfoMoreBean.DataBean.RecordsBean> lists = null;
    /**
     * Read once when the activity object is built; every version check in the class compares this
     * same string.
     */
    String version = SPUtils.getInstance().getString("version");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Runs before setContentView so the layout inflates with this setting; onDestroy sets 360
        // again.
        Density.setDensity(getApplication(),MultiPlayerActivity.this,640);
        setContentView(R.layout.activity_multi_player);
        // Must run before backIv is used below and before any container is touched by
        // setFullScreen.
        ButterKnife.bind(this);
        initData();
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Without the extra, no requests are sent and no players are created.
        if (intent.getParcelableArrayListExtra("checkList") == null) {
            return;
        }

        // A result of 1 selects the IpcInfoMoreBean records and initDatas; any other result uses
        // the device-tree nodes and initData. initVideoViewBasedOnSize and initVideoView repeat
        // the same test, so they always read the list filled here.
        if(Utils.versionCompare(version,"3.0.14") == 1){
            lists = intent.getParcelableArrayListExtra("checkList");
            for(int i=0;i<lists.size();i++){
                IpcInfoMoreBean.DataBean.RecordsBean bean=lists.get(i);
                initDatas(bean,i);
            }
        }else {
            list = intent.getParcelableArrayListExtra("checkList");
            for (int i = 0; i < list.size(); i++) {
                GetDistricDeviceTreeBean.DataBean.IpcNodesBean bean = list.get(i);
                initData(bean, i);
            }
        }
        // The requests above are issued before any player exists; the callbacks find their player
        // by the index sent with each request.
        initVideoViewBasedOnSize();
    }

    /**
     * Resets the configuration to defaults on every call and applies it to the Resources returned
     * by super, so the returned resources ignore system settings such as font scale.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config,res.getDisplayMetrics());
        return res;
    }

    /**
     * Sizes 1 to 4 create that many players in order, e.g. size 3 fills container1 to container3
     * with positions 0 to 2; any other size, including 0 or more than 4, creates none.
     */
    private void initVideoViewBasedOnSize() {
        // 获取集合的大小
        int size = Utils.versionCompare(version,"3.0.14") == 1 ? lists.size() : list.size();
        // 根据集合的大小来初始化 videoView
        switch (size) {
            case 1:
                videoView1 = initVideoView(R.id.container1,0);
                break;
            case 2:
                videoView1 = initVideoView(R.id.container1,0);
                videoView2 = initVideoView(R.id.container2,1);
                break;
            case 3:
                videoView1 = initVideoView(R.id.container1,0);
                videoView2 = initVideoView(R.id.container2,1);
                videoView3 = initVideoView(R.id.container3,2);
                break;
            case 4:
                videoView1 = initVideoView(R.id.container1,0);
                videoView2 = initVideoView(R.id.container2,1);
                videoView3 = initVideoView(R.id.container3,2);
                videoView4 = initVideoView(R.id.container4,3);
                break;
            default:
                break;
        }
    }

    /**
     * Creates a player fragment for the device at pos in whichever list the version check chose,
     * and commits it into containerId. pos is both the list index and the value the double-click
     * listener receives. The player object is returned at once, while the fragment transaction is
     * committed asynchronously.
     */
    private PtzFFPlayer initVideoView(int containerId, int pos) {
        PtzFFPlayer videoView = new PtzFFPlayer();
        if(Utils.versionCompare(version,"3.0.14") == 1){
            videoView.setDeviceNum(lists.get(pos).getDeviceNum());
        }else {
            videoView.setDeviceNum(list.get(pos).getDeviceNum());
        }
        videoView.setPos(pos);
        videoView.setCanClick(false);
        // clickedPos picks the container to expand; when already full screen the value is ignored
        // and all four containers are restored.
        videoView.setOnDoubleClickListener(clickedPos -> {
          switch (clickedPos){
              case 0:
                  setFullScreen(container1);
                  break;
              case 1:
                  setFullScreen(container2);
                  break;
              case 2:
                  setFullScreen(container3);
                  break;
              case 3:
                  setFullScreen(container4);
                  break;
          }
        });
        getSupportFragmentManager().beginTransaction().replace(containerId, videoView).commit();
        return videoView;
    }

    private void setFullScreen(FrameLayout currentContainer) {
        if(!isFullScreen){
            // A 1 by 1 size shrinks every other container almost to nothing while keeping it in
            // the layout; one params object is shared by all of them.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1,1);
            // 如果 container为 全屏，设置其他三个 container不可见
            if(currentContainer!=container1 ){
                container1.setLayoutParams(layoutParams);
            }
            if(currentContainer!=container2 ){
                container2.setLayoutParams(layoutParams);
            }
            if(currentContainer!=container3 ){
                container3.setLayoutParams(layoutParams);
            }
            if(currentContainer!=container4 ){
                container4.setLayoutParams(layoutParams);
            }
            // 获取屏幕宽高
            int screenHeight = ScreenUtils.getScreenHeight();
            int screenWidth = ScreenUtils.getScreenWidth();

            // The cast requires the containers to sit in a LinearLayout; screen size plus weight 1
            // lets this container take the space the others gave up.
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) currentContainer.getLayoutParams();
            layoutParams2.height = screenHeight;
            layoutParams2.width = screenWidth;
            layoutParams2.weight = 1.0f;
            currentContainer.setLayoutParams(layoutParams2);
        }else {
            // Restores all four containers, whichever one was passed in, to MATCH_PARENT with
            // weight 1 and a 1 pixel margin, sharing one params object.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.weight=1.0f;
            layoutParams.setMargins(1,1,1,1);
            container1.setLayoutParams(layoutParams);
            container2.setLayoutParams(layoutParams);
            container3.setLayoutParams(layoutParams);
            container4.setLayoutParams(layoutParams);
        }
        // Flipped after either branch, so calls alternate between expanding and restoring.
        isFullScreen = !isFullScreen;
    }

    /**
     * Both loading callbacks show the notice on every player that exists.
     */
    @Override
    public void ipcInfoLoading() {
        showNotice(videoView1);
        showNotice(videoView2);
        showNotice(videoView3);
        showNotice(videoView4);
    }


    /**
     * Builds the stream-URL request for one device-tree node. When Utils.is3_5_1 is true the keys
     * are network="3", definition and requestIp; otherwise they are networkType, sourceChannelId
     * and ip. With sourceChannelId 0, definition is sent as "1" and sourceChannelId as "0". index
     * is passed through so the reply reaches the right player.
     */
    public void initData(GetDistricDeviceTreeBean.DataBean.IpcNodesBean object, int index) {
        networkType = object.getSupportTcp();
        Map<String, String> param = new HashMap<>(4);
        param.put("deviceNum", object.getDeviceNum());//设备视频编号
        if(!Utils.is3_5_1){
            param.put("networkType", networkType + "");
        }else{
            param.put("network", "3");
        }
        param.put(Utils.is3_5_1 ? "definition" :"sourceChannelId", (Utils.is3_5_1 ? sourceChannelId + 1 : sourceChannelId) + "");
        String ip = Constants.getHost().replace("http://", "").replace("https://", "").split(":")[0];
        Log.e(TAG, "initData: " + ip);
        param.put(Utils.is3_5_1 ? "requestIp" : "ip", ip);
        getMvpPresenter().getStreamUrlRequest(Utils.getHeaderMap(), param,index);
    }
    /**
     * Same request as initData but for a record from the newer list, with one extra key: the
     * device number is also sent as channelNum when Utils.is3_5_1 is true, otherwise as
     * channelVideoNum.
     */
    public void initDatas(IpcInfoMoreBean.DataBean.RecordsBean record,int index){
        networkType = record.getSupportTcp();
        Map<String, String> param = new HashMap<>(4);
        param.put("deviceNum", record.getDeviceNum());//设备视频编号
        param.put(Utils.is3_5_1 ? "channelNum" : "channelVideoNum", record.getDeviceNum());//设备视频编号
        if(!Utils.is3_5_1){
            param.put("networkType", networkType + "");
        }else{
            param.put("network", "3");
        }
        param.put(Utils.is3_5_1 ? "definition" :"sourceChannelId", (Utils.is3_5_1 ? sourceChannelId + 1 : sourceChannelId) + "");
        String ip = Constants.getHost().replace("http://", "").replace("https://", "").split(":")[0];
        Log.e(TAG, "initData: " + ip);
        param.put(Utils.is3_5_1 ? "requestIp" : "ip", ip);
        getMvpPresenter().getStreamUrlRequest(Utils.getHeaderMap(), param,index);
    }

    @Override
    public void getIpcInfoSuccess(DeviceIpcInfo ipcInfo, int position) {
        if (ipcInfo == null) return;
        if (TextUtils.equals("0", String.valueOf(ipcInfo.getCode()))) {
            DeviceIpcInfo.DataBean data = ipcInfo.getData();
            if (data == null) {
                hideNoticeBasedOnTag(position);
                return;
            }

            List<DeviceIpcInfo.DataBean.ChannelVideoDeviceListBean> channelVideoDeviceList = data.getChannelVideoDeviceList();
            if (channelVideoDeviceList == null || channelVideoDeviceList.size() == 0) {
                hideNoticeBasedOnTag(position);
                return;
            }
            // Reads the device-tree list by position, so this path requires initData to have
            // filled that list.
            GetDistricDeviceTreeBean.DataBean.IpcNodesBean object = list.get(position);
            Map<String, String> param = new HashMap<>(4);
            param.put("deviceNum", object.getDeviceNum());//设备视频编号
            if(!Utils.is3_5_1){
                param.put("networkType", networkType + "");
            }else{
                param.put("network", "3");
            }
            param.put(Utils.is3_5_1 ? "definition" :"sourceChannelId", (Utils.is3_5_1 ? sourceChannelId + 1 : sourceChannelId) + "");
            String ip = Constants.getHost().replace("http://", "").replace("https://", "").split(":")[0];
            Log.e(TAG, "initData: " + ip);
            param.put(Utils.is3_5_1 ? "requestIp" : "ip", ip);
            getMvpPresenter().getStreamUrlRequest(Utils.getHeaderMap(), param,position);
        } else {
            hideNoticeBasedOnTag(position);
        }
    }

    @Override
    public void getIpcInfoFailed(String msg, int pos) {
        hideNoticeBasedOnTag(pos);
    }

    @Override
    public void loading() {
        showNotice(videoView1);
        showNotice(videoView2);
        showNotice(videoView3);
        showNotice(videoView4);
    }

    /**
     * 设备视频播放
     */
    @Override
    public void requestSuccess(StreamUrlBean bean, int pos) {
        // Only code "0" with non-null data starts playback, and only positions 0 to 3 reach a
        // player. A null bean or null data returns without hiding the notice, while a non-zero
        // code hides it.
        if (bean == null) {
            return;
        }

        if (TextUtils.equals("0", String.valueOf(bean.getCode()))) {
            StreamUrlBean.DataBean result = bean.getData();
            if (result == null) return;
            String rtsp = result.getRtsp();
            switch (pos){
                case 0:
                    videoView1.startPlay(rtsp);
                    break;
                case 1:
                    videoView2.startPlay(rtsp);
                    break;
                case 2:
                    videoView3.startPlay(rtsp);
                    break;
                case 3:
                    videoView4.startPlay(rtsp);
                    break;
            }
        } else {
            hideNoticeBasedOnTag(pos);
        }
    }

    @Override
    public void requestFailed(String msg, int pos) {
        hideNoticeBasedOnTag(pos);
    }

    /**
     * Receives the data object directly, so there is no code check here; a null dataBean returns,
     * otherwise the rtsp address goes to the player at pos as in requestSuccess.
     */
    @Override
    public void requestSuccess3_5_1(StreamUrlBean.DataBean dataBean, int pos) {
        if (dataBean == null) return;
        String rtsp = dataBean.getRtsp();
        switch (pos){
            case 0:
                videoView1.startPlay(rtsp);
                break;
            case 1:
                videoView2.startPlay(rtsp);
                break;
            case 2:
                videoView3.startPlay(rtsp);
                break;
            case 3:
                videoView4.startPlay(rtsp);
                break;
        }
    }

    @Override
    public void requestFailed3_5_1(String msg, int pos) {
        hideNoticeBasedOnTag(pos);
    }

    /**
     * The null check lets the loading callbacks and hideNoticeBasedOnTag address all four slots
     * even when fewer players exist.
     */
    private void showNotice(PtzFFPlayer videoView) {
        if (videoView != null) videoView.showLayoutNotice();
    }

    private void hideNotice(PtzFFPlayer videoView) {
        if (videoView != null) videoView.hideLayoutNotice();
    }

    /**
     * Maps a request index 0 to 3 to its player; any other value does nothing.
     */
    private void hideNoticeBasedOnTag(int pos) {
        switch (pos) {
            case 0:
                hideNotice(videoView1);
                break;
            case 1:
                hideNotice(videoView2);
                break;
            case 2:
                hideNotice(videoView3);
                break;
            case 3:
                hideNotice(videoView4);
                break;
        }
    }

    /**
     * The broadcast, talk, device-space and terminal callbacks of StreamUrlView have empty bodies
     * in this activity, so those results are dropped.
     */
    @Override
    public void broadcastApplySuccess3_5_1(BroadcastApplyBean.DataBean dataBean) {

    }

    @Override
    public void broadcastApplyFailed(String msg) {

    }

    @Override
    public void broadcastConfirmSuccess3_5_1(BroadcastBaseBean.DataBean dataBean) {

    }

    @Override
    public void broadcastConfirmFailed(String msg) {

    }

    @Override
    public void broadcastBreakSuccess3_5_1(BroadcastBaseBean.DataBean dataBean) {

    }

    @Override
    public void broadcastBreakFailed(String msg) {

    }

    @Override
    public void getDeviceSpaceSuccess3_5_1(List<DeviceSpaceBean> dataBean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter's pending HTTP work, then sets the density back to 360 from the 640
        // set in onCreate.
        getMvpPresenter().interruptHttp();
        Density.setDensity(getApplication(),MultiPlayerActivity.this,360);
    }

    /**
     * 停止发言成功
     */
    @Override
    public void stopTalkSuccess() {

    }

    /**
     * 停止发言中
     */
    @Override
    public void stopTalkLoading() {

    }

    /**
     * 停止发言失败
     */
    @Override
    public void stopTalkFailed() {

    }

    /**
     * 开始发言成功
     */
    @Override
    public void startTalkSuccess(BaseBean bean) {

    }

    /**
     * 开始发言中
     */
    @Override
    public void startTalkLoading() {

    }

    /**
     * 开始发言失败
     */
    @Override
    public void startTalkFailed(String msg) {

    }

    /**
     * 获取设备空间成功
     */
    @Override
    public void getDeviceSpaceSuccess(DeviceSpace bean) {

    }

    /**
     * 获取设备空间中
     */
    @Override
    public void getDeviceSpaceLoading() {

    }

    /**
     * 获取设备空间失败
     */
    @Override
    public void getDeviceSpaceFailed(String msg) {

    }

    /**
     * 获取设备终端信息成功
     */
    @Override
    public void getTerminalInfoSuccess(TerminalInfo bean) {

    }

    /**
     * 获取设备终端信息失败
     */
    @Override
    public void getTerminalInfoFailed(String msg) {

    }
}
