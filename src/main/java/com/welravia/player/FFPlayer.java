/*
 * Wraps a VlcPlayer that fills this layout and sends every playback command to it through the
 * IBasePlayer reference. The view passes itself to VlcPlayer.build. Its own OnPlayListener methods
 * relay onPrepare, onBuffing and onError to an optional outer listener. Construction must finish
 * before any command is used, because the player only exists once init has run.
 */
package com.welravia.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.welravia.player.interfaces.IBasePlayer;
import com.welravia.player.interfaces.OnPlayListener;

/**
 * FFPlayer Video
 *
 */
public class FFPlayer extends RelativeLayout
        implements IBasePlayer, OnPlayListener {

    private VlcPlayer player;
    /**
     * Null until init assigns it. Each constructor chains to the three-argument one, which calls
     * init, so this is set before any public method can run.
     */
    private IBasePlayer iBasePlayer = null;
    private OnPlayListener onPlayListener;

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public FFPlayer(Context context) {
        this(context, null);
    }

    public FFPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FFPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {

        // build returns the player itself, so the same object is both the child view and the
        // command target.
        player = new VlcPlayer(getContext()).build(this);
        // MATCH_PARENT in both directions makes the video surface cover the whole FFPlayer.
        addView(player,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

        // 赋值播放器
        iBasePlayer = player;
    }


    /**
     * 开始播放
     *
     * @param url 播放地址
     */
    @Override
    public void startPlay(String url) {
        iBasePlayer.startPlay(url);
    }

    @Override
    public void resume() {
        iBasePlayer.resume();
    }


    @Override
    public void pause() {
        iBasePlayer.pause();
    }

    @Override
    public void stop() {
        iBasePlayer.stop();

    }

    @Override
    public void release() {
        iBasePlayer.release();
    }

    @Override
    public void takePhoto() {
        iBasePlayer.takePhoto();
    }

    @Override
    public void record() {
        iBasePlayer.record();
    }

    @Override
    public int setVolume(int volume) {
       // Volume goes to the player field directly, which is the same object iBasePlayer points at.
       return player.setVolume(volume);
    }

    @Override
    public int getVolume() {
        return player.getVolume();
    }

    /**
     * onPlaying is not forwarded, so the outer listener never receives progress updates from here.
     */
    @Override
    public void onPlaying(int position, int duration) {

    }

    @Override
    public void onPrepare() {
        // Events that arrive before setOnPlayListener is called are dropped, not queued.
        if (onPlayListener != null){
            onPlayListener.onPrepare();
        }
    }

    @Override
    public void onBuffing(float current) {
        if (onPlayListener != null){
            onPlayListener.onBuffing(current);
        }
    }

    @Override
    public void onError(int msgError) {
        if (onPlayListener != null){
            onPlayListener.onError(msgError);
        }
    }

    public boolean isRecording(){
        return player.isRecording();
    }
}
