/*
 * Plays several devices' live streams at once, one player fragment per device in up to four
 * container slots. initData reads the checked devices from the intent and asks the presenter for a
 * stream URL per device, tagging each request with its list index. It then builds players for
 * indexes 0 to 3. The presenter's callbacks carry that index back, which picks the player to start
 * or whose notice to hide. Double-tapping a player toggles one container between full screen and
 * the shared grid.
 */
package com.welravia.global.video.video2.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.welravia.global.video.R;
import com.welravia.global.video.bean.BaseBean;
import com.welravia.global.video.bean.BroadcastApplyBean;
import com.welravia.global.video.bean.BroadcastBaseBean;
import com.welravia.global.video.bean.DeviceIpcInfo;
import com.welravia.global.video.bean.TerminalInfo;
import com.welravia.global.video.utils.Density;
import com.welravia.global.video.utils.Utils;
import com.welravia.global.video.video2.bean.DistrictTreeBean;
import com.welravia.global.video.video2.bean.StreamUrlVtwoBean;
import com.welravia.global.video.video2.mvp.presenter.StreamUrlPresenterVtwo;
import com.welravia.global.video.video2.mvp.resultView.StreamUrlViewVtwo;
import com.welravia.global.video.view.PtzFFPlayer;
import com.ljq.mvpframework.factory.CreatePresenter;
import com.ljq.mvpframework.view.AbstractMvpAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 多画面播放页面
 * 仅限四分屏
 */
@CreatePresenter(StreamUrlPresenterVtwo.class)
public class MultiPlayerActivityVtwo extends AbstractMvpAppCompatActivity<StreamUrlViewVtwo, StreamUrlPresenterVtwo> implements StreamUrlViewVtwo {

    /**
     * The four slots that hold players; setFullScreen resizes them, so each must sit in a
     * LinearLayout for its layout params cast to work.
     */
    FrameLayout container1;
    FrameLayout container2;
    FrameLayout container3;
    FrameLayout container4;
    /**
     * A player is set only for an index below the list size, so unused slots stay null; showNotice
     * and hideNotice skip null players.
     */
    private PtzFFPlayer videoView1;
    private PtzFFPlayer videoView2;
    private PtzFFPlayer videoView3;
    private PtzFFPlayer videoView4;
    /**
     * Both values are sent unchanged in every stream request, as the strings "0" and "1".
     */
    private int networkType = 0;    // 接入网络类型
    private int sourceChannelId = 1;    // 视频流类型
    /**
     * Chooses which branch the next setFullScreen call takes, and is flipped at the end of each
     * call.
     */
    private boolean isFullScreen;

    private ArrayList<DistrictTreeBean.ResultBean.DeviceListBean> list = null;          // 设备列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags and the density change are set before setContentView so the layout is
        // inflated with them; onDestroy sets the density back to 360.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Density.setDensity(getApplication(), this, 640);

        setContentView(R.layout.activity_multi_player);
        ButterKnife.bind(this);

        // Runs after bind so the containers are ready when players are placed into them.
        initData();
    }

    private void initData() {
        list = getIntent().getParcelableArrayListExtra("checkList");
        // With no "checkList" extra, no requests are sent and no players are created.
        if (list == null) return;
        Log.e(TAG, "initData: " + list.size());

        // Index i goes into each request as pos, and requestSuccess and requestFailed use the pos
        // they receive to pick the player. A list of three sends pos 0, 1 and 2.
        for (int i = 0; i < list.size(); i++) {
            DistrictTreeBean.ResultBean.DeviceListBean deviceListBean = list.get(i);
            Map<String, String> paramsMap = new HashMap<>();
            paramsMap.put("v", "2.1");//标识版本号
            paramsMap.put("deviceNum", deviceListBean.getDeviceNum());//设备编号
            paramsMap.put("networkType", String.valueOf(networkType));//接入网络类型
            paramsMap.put("sourceChannelId", String.valueOf(sourceChannelId));//视频流类型
            getMvpPresenter().getStreamUrlRequest(Utils.getHeaderMap(), paramsMap, i);
        }

        // Players are created in the same call right after the requests are issued, so each slot's
        // player is set before its reply is handled.
        initVideoViewBasedOnSize();
    }

    private void initVideoViewBasedOnSize() {
        // Only sizes 1 to 4 match a case. A size of 3 fills containers 1 to 3 and leaves
        // container4 empty, while 0 or more than 4 creates no players.
        int currentVideoSize = list.size();
        switch (currentVideoSize) {
            case 1:
                videoView1 = initVideoView(R.id.container1, 0);
                break;
            case 2:
                videoView1 = initVideoView(R.id.container1, 0);
                videoView2 = initVideoView(R.id.container2, 1);
                break;
            case 3:
                videoView1 = initVideoView(R.id.container1, 0);
                videoView2 = initVideoView(R.id.container2, 1);
                videoView3 = initVideoView(R.id.container3, 2);
                break;
            case 4:
                videoView1 = initVideoView(R.id.container1, 0);
                videoView2 = initVideoView(R.id.container2, 1);
                videoView3 = initVideoView(R.id.container3, 2);
                videoView4 = initVideoView(R.id.container4, 3);
                break;
        }
    }

    /**
     * Builds one player for list index pos and places it in the container with id resId. commit
     * schedules the transaction, so the fragment is attached afterwards, not during this call.
     */
    private PtzFFPlayer initVideoView(int resId, int pos) {
        PtzFFPlayer videoFragment = new PtzFFPlayer();
        videoFragment.setDeviceNum(list.get(pos).getDeviceNum());
        videoFragment.setPos(pos);
        videoFragment.setCanClick(false);
        // The player reports its own pos on a double tap, which is mapped back to its container.
        // Pos 2 enlarges container3; values outside 0 to 3 do nothing.
        videoFragment.setOnDoubleClickListener(pos1 -> {
            switch (pos1) {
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
                default:
                    break;
            }
        });

        getSupportFragmentManager().beginTransaction().replace(resId, videoFragment).commit();
        return videoFragment;
    }

    private void setFullScreen(final FrameLayout view) {
        if (!isFullScreen) {
            // One 1x1 params object is shared by every container that is not chosen, shrinking
            // them all to a pixel so the chosen one takes the space.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, 1);
            if (view != container1) {
                container1.setLayoutParams(params);
            }
            if (view != container2) {
                container2.setLayoutParams(params);
            }
            if (view != container3) {
                container3.setLayoutParams(params);
            }
            if (view != container4) {
                container4.setLayoutParams(params);
            }
            int heightPixels = ScreenUtils.getScreenHeight();
            int widthPixels = ScreenUtils.getScreenWidth();
            // The chosen container reuses its own params, sized to the full screen with weight 1.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.height = heightPixels;
            layoutParams.width = widthPixels;
            layoutParams.weight = 1;
            view.setLayoutParams(layoutParams);
        } else { // 退出全屏
            // Leaving full screen resets all four containers to fill with weight 1 and 1px
            // margins, whichever one was enlarged, which restores the even grid.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            param.weight = 1;
            param.setMargins(1, 1, 1, 1);
            this.container1.setLayoutParams(param);
            this.container2.setLayoutParams(param);
            this.container3.setLayoutParams(param);
            this.container4.setLayoutParams(param);
        }
        // The flag flips after either branch, so the next double tap from any player, not just the
        // enlarged one, leaves full screen.
        isFullScreen = !isFullScreen;
    }

    @Override
    public void loading() {
        // Shows the loading notice on each player that exists; null slots are skipped.
        showNotice(videoView1);
        showNotice(videoView2);
        showNotice(videoView3);
        showNotice(videoView4);
    }

    @Override
    public void requestSuccess(StreamUrlVtwoBean dataBean,int pos) {
        if (dataBean == null) return;
        // Playback starts only when returnCode is "1" and an RTSP URL is present. A missing URL
        // returns with the notice left shown, and any other code hides that slot's notice. For
        // example, pos 2 with code "1" starts videoView3.
        if (TextUtils.equals("1", dataBean.getReturnCode())) {
            String filePathUrl = dataBean.getRtspUrl();
            if (filePathUrl == null) return;
            Log.e(TAG, "requestSuccess: " + pos);
            switch (pos) {
                case 0:
                    videoView1.startPlay(filePathUrl);
                    break;
                case 1:
                    videoView2.startPlay(filePathUrl);
                    break;
                case 2:
                    videoView3.startPlay(filePathUrl);
                    break;
                case 3:
                    videoView4.startPlay(filePathUrl);
                    break;
            }
        } else {
            hideNoticeBasedOnTag(pos);
        }
    }

    @Override
    public void requestFailed(String msg,int pos) {
        // A failed request hides the notice only for the slot given by pos, so the other players
        // are left as they were.
        hideNoticeBasedOnTag(pos);
    }

    @Override
    public void ipcInfoLoading() {
        showNotice(videoView1);
        showNotice(videoView2);
        showNotice(videoView3);
        showNotice(videoView4);
    }

    @Override
    public void getIpcInfoSuccess(DeviceIpcInfo dataBean, int pos) {

    }

    @Override
    public void getIpcInfoFailed(String msg, int pos) {
    }

    @Override
    public void getTerminalInfoSuccess(TerminalInfo dataBean) {

    }

    @Override
    public void getTerminalInfoFailed(String msg) {

    }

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
    public void startTalkSuccess(BaseBean dataBean) {

    }

    @Override
    public void startTalkLoading() {

    }

    @Override
    public void stopTalkLoading() {

    }

    @Override
    public void startTalkFailed(String message) {

    }

    /**
     * The null check lets loading callbacks run over all four slots even when fewer players exist.
     */
    private void showNotice(PtzFFPlayer player) {
        if (player != null)
            player.showLayoutNotice();
    }

    private void hideNotice(PtzFFPlayer player) {
        if (player != null)
            player.hideLayoutNotice();
    }

    /**
     * A pos outside 0 to 3 matches no case and hides nothing.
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending requests are interrupted on destroy, and the density set in onCreate is replaced
        // with 360.
        getMvpPresenter().interruptHttp();
        Density.setDensity(getApplication(), this, 360);
    }
}
