/*
 * A GSY video player with an empty control layout. It overrides the prepared and error callbacks
 * to forward them to two optional listeners after the base class has handled them.
 */
package com.welravia.player;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * GSY player with no controls: only the video surface. Start and error events go to the two
 * listeners (used by GsyPlayer).
 */
public class EmptyControlVideo extends StandardGSYVideoPlayer {

    /**
     * Receives the same what/extra codes the base class gets in onError.
     */
    public interface OnPlayErrorListener {
        void onPlayError(int what, int extra);
    }

    public interface OnPreparedListener {
        void onPrepared();
    }

    private OnPlayErrorListener onPlayErrorListener;
    private OnPreparedListener onPreparedListener;

    public EmptyControlVideo(Context context) {
        super(context);
    }

    public EmptyControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_empty_control_video;
    }

    public void setOnPlayErrorListener(OnPlayErrorListener onPlayErrorListener) {
        this.onPlayErrorListener = onPlayErrorListener;
    }

    public void setOnPreparedListener(OnPreparedListener onPreparedListener) {
        this.onPreparedListener = onPreparedListener;
    }

    @Override
    public void onPrepared() {
        // The base class handles preparation first, so a listener sees a player that is already in
        // the prepared state.
        super.onPrepared();
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared();
        }
    }

    @Override
    public void onError(int what, int extra) {
        // The base error handling runs before the listener is told.
        super.onError(what, extra);
        if (onPlayErrorListener != null) {
            onPlayErrorListener.onPlayError(what, extra);
        }
    }
}
