// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Owns the one android.media.MediaPlayer that the player views share. Its events go to the view
 * now showing the video (the listener): the normal view, or its full-screen copy.
 */
public class GSYVideoManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener {

    private static final String TAG = "GSYVideoManager";
    private static GSYVideoManager sInstance;

    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private int mBufferPercent;
    private GSYVideoPlayer mListener;
    private GSYVideoPlayer mFull;
    private List<VideoOptionModel> mOptions = Collections.emptyList();

    public static synchronized GSYVideoManager instance() {
        if (sInstance == null) {
            sInstance = new GSYVideoManager();
        }
        return sInstance;
    }

    /** Closes the full-screen copy shown in this activity; false when there is none. */
    public static boolean backFromWindowFull(Context context) {
        GSYVideoPlayer full = instance().mFull;
        if (full == null || full.getContext() != context) {
            return false;
        }
        full.backFromFull();
        return true;
    }

    public void setOptionModelList(List<VideoOptionModel> list) {
        mOptions = list;
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    // The methods below are used by the player views.

    public void prepare(GSYVideoPlayer view, Surface surface, String url, Map<String, String> headers) {
        releaseMediaPlayer();
        mListener = view;
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        log("prepare " + url);
        try {
            mPlayer.setDataSource(view.getContext(), Uri.parse(url), headers);
            mPlayer.setSurface(surface);
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "prepare: " + e);
            MediaPlayer failed = mPlayer;
            // Reported later, as a failure during preparing would be.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (mPlayer == failed) {
                    onError(failed, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
                }
            });
        }
    }

    public GSYVideoPlayer getListener() {
        return mListener;
    }

    /** Makes view the one shown and called back. */
    public void setListener(GSYVideoPlayer view, Surface surface) {
        mListener = view;
        if (mPlayer != null) {
            mPlayer.setSurface(surface);
        }
    }

    public GSYVideoPlayer getFull() {
        return mFull;
    }

    public void setFull(GSYVideoPlayer full) {
        mFull = full;
    }

    public void pause() {
        if (isPlaying()) {
            mPlayer.pause();
        }
    }

    public void start() {
        if (mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    public void seekTo(long position) {
        if (mPrepared) {
            boolean accurate = false;
            for (VideoOptionModel option : mOptions) {
                accurate |= "enable-accurate-seek".equals(option.getName()) && option.getValueInt() == 1;
            }
            mPlayer.seekTo(position, accurate ? MediaPlayer.SEEK_CLOSEST : MediaPlayer.SEEK_PREVIOUS_SYNC);
        }
    }

    /** Applied while playing only: new params would also start a paused player. */
    public void setSpeed(float speed, boolean soundTouch) {
        if (isPlaying()) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed).setPitch(soundTouch ? 1f : speed));
        }
    }

    public int getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public int getBufferedPercentage() {
        return mBufferPercent;
    }

    public void releaseMediaPlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mBufferPercent = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        log("prepared");
        mPrepared = true;
        mp.start();
        if (mListener != null) {
            mListener.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        log("completed");
        if (mListener != null) {
            mListener.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "error " + what + "/" + extra);
        mPrepared = false;
        if (mListener != null) {
            mListener.onError(what, extra);
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
    }

    private void log(String message) {
        // The level here only decides whether this stub writes its own Log.d lines. In
        // GSYVideoPlayer, the level is passed to IjkMediaPlayer's native logging.
        if (IjkPlayerManager.getLogLevel() < IjkMediaPlayer.IJK_LOG_SILENT) {
            Log.d(TAG, message);
        }
    }
}
