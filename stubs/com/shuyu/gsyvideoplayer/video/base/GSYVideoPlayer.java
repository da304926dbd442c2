// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.welravia.global.video.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A video view: inflates getLayoutId(), shows the shared MediaPlayer of GSYVideoManager on a
 * TextureView in R.id.surface_container and drives the optional standard controls (start, back,
 * fullscreen, lock_screen, progress, current, total). Full screen is a copy of the view laid over
 * the activity's content; the copy takes over the picture and the callbacks until it is closed.
 */
public abstract class GSYVideoPlayer extends GSYBaseVideoPlayer implements TextureView.SurfaceTextureListener,
        View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "GSYVideoPlayer";

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected String mUrl;
    protected String mTitle = "";
    protected Map<String, String> mMapHeadData;
    protected GSYSampleCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;
    protected LockClickListener mLockClickListener;
    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected float mSpeed = 1;
    protected boolean mSoundTouch;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mIsTouchWiget = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mLockCurScreen;

    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;
    protected Surface mSurface;
    protected View mStartButton;
    protected View mBackButton;
    protected View mFullscreenButton;
    protected View mLockScreen;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;

    /** Set on a full-screen copy: the view it stands in for. */
    private GSYVideoPlayer mNormalPlayer;
    private boolean mHidStatusBar;
    private ActionBar mHiddenActionBar;
    private boolean mTouchingProgressBar;
    private float mDownY;
    private int mDownVolume;
    private Dialog mVolumeDialog;
    private TextView mVolumeText;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            GSYVideoManager manager = GSYVideoManager.instance();
            if (mCurrentState != CURRENT_STATE_PLAYING || manager.getListener() != GSYVideoPlayer.this) {
                return;
            }
            int position = manager.getCurrentPosition();
            int duration = manager.getDuration();
            setProgressAndTime(duration > 0 ? (int) (position * 100L / duration) : 0,
                    manager.getBufferedPercentage(), position, duration);
            postDelayed(this, 1000);
        }
    };

    public GSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        inflate(context, getLayoutId(), this);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mStartButton = findViewById(R.id.start);
        mBackButton = findViewById(R.id.back);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mLockScreen = findViewById(R.id.lock_screen);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        for (View view : new View[]{mStartButton, mBackButton, mFullscreenButton, mLockScreen}) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
        if (mLockScreen != null) {
            mLockScreen.setVisibility(mIfCurrentIsFullscreen ? VISIBLE : GONE);
            mLockScreen.setAlpha(0.5f);
        }
        if (mProgressBar != null) {
            mProgressBar.setMax(100);
            mProgressBar.setOnSeekBarChangeListener(this);
        }
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTextureViewContainer.setOnTouchListener(this);
    }

    /**
     * This stub ignores cacheWithPlay and always streams the URL directly. In GSYVideoPlayer, true
     * plays the video through its caching proxy.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mUrl = url;
        mTitle = title;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        GSYVideoPlayer full = fullCopy();
        if (full != null) {
            // Full screen is open: the copy plays the new URL.
            full.setUp(mUrl, false, mTitle);
            full.startPlayLogic();
            return;
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        GSYVideoManager.instance().prepare(this, mSurface, mUrl, mMapHeadData);
    }

    /** Called by GSYVideoManager when playback has started. */
    public void onPrepared() {
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mSpeed != 1) {
            GSYVideoManager.instance().setSpeed(mSpeed, mSoundTouch);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** Called by GSYVideoManager at the end of the video; the last progress reports 100%. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        int duration = GSYVideoManager.instance().getDuration();
        setProgressAndTime(100, 100, duration, duration);
    }

    /** Called by GSYVideoManager when the video cannot be played (MediaPlayer codes). */
    public void onError(int what, int extra) {
        setStateAndUi(CURRENT_STATE_ERROR);
        GSYVideoManager.instance().releaseMediaPlayer();
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** MediaPlayer keeps its position while paused, so no seek is needed either way. */
    public void onVideoResume(boolean seek) {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager manager = GSYVideoManager.instance();
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
            if (mSpeed != 1) {
                manager.setSpeed(mSpeed, mSoundTouch);
            }
        }
    }

    public void release() {
        GSYVideoManager.instance().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void seekTo(long position) {
        GSYVideoManager.instance().seekTo(position);
    }

    public int getCurrentPositionWhenPlaying() {
        return GSYVideoManager.instance().getCurrentPosition();
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setSpeedPlaying(float speed, boolean soundTouch) {
        mSpeed = speed;
        mSoundTouch = soundTouch;
        GSYVideoManager.instance().setSpeed(speed, soundTouch);
    }

    /** The view now showing the video: the full-screen copy while it is open, else this one. */
    public GSYVideoPlayer getCurrentPlayer() {
        GSYVideoPlayer full = fullCopy();
        return full != null ? full : this;
    }

    public View getBackButton() {
        return mBackButton;
    }

    public View getFullscreenButton() {
        return mFullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setVideoAllCallBack(GSYSampleCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public void setLockClickListener(LockClickListener listener) {
        mLockClickListener = listener;
    }

    public void setMapHeadData(Map<String, String> headers) {
        mMapHeadData = headers;
    }

    /** Hands the current frame (null if there is none) to the listener. */
    public void taskShotPic(GSYVideoShotListener listener) {
        listener.getBitmap(frame());
    }

    /** Writes the current frame into file as a JPEG. */
    public void saveFrame(File file, GSYVideoShotSaveListener listener) {
        Bitmap bitmap = frame();
        boolean saved = false;
        if (bitmap != null) {
            try (OutputStream out = new FileOutputStream(file)) {
                saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                Log.e(TAG, "saveFrame: " + e);
            }
        }
        listener.result(saved, file);
    }

    /**
     * The frame on screen; when the view shows none (no surface yet), the video's frame at the
     * playback position.
     */
    private Bitmap frame() {
        GSYVideoPlayer player = getCurrentPlayer();
        Bitmap bitmap = player.mTextureView.getBitmap();
        if (bitmap == null && player.mUrl != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(player.mUrl, player.mMapHeadData != null ? player.mMapHeadData : new HashMap<>());
                bitmap = retriever.getFrameAtTime(GSYVideoManager.instance().getCurrentPosition() * 1000L,
                        MediaMetadataRetriever.OPTION_CLOSEST);
                retriever.release();
            } catch (Exception e) {
                Log.e(TAG, "frame: " + e);
            }
        }
        return bitmap;
    }

    /**
     * Lays a full-screen copy of this view over the activity's content; it continues the same
     * playback. actionBar/statusBar: hide those while it is shown.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = scanForActivity(context);
        GSYVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName() + " needs a (Context, Boolean) constructor", e);
        }
        full.mNormalPlayer = this;
        full.mUrl = mUrl;
        full.mTitle = mTitle;
        full.mMapHeadData = mMapHeadData;
        full.mVideoAllCallBack = mVideoAllCallBack;
        full.mGSYVideoProgressListener = mGSYVideoProgressListener;
        full.mLockClickListener = mLockClickListener;
        full.mSpeed = mSpeed;
        full.mSoundTouch = mSoundTouch;
        full.mIsTouchWiget = mIsTouchWiget;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        ActionBar bar = activity instanceof AppCompatActivity ? ((AppCompatActivity) activity).getSupportActionBar() : null;
        if (actionBar && bar != null && bar.isShowing()) {
            bar.hide();
            full.mHiddenActionBar = bar;
        }
        full.setBackgroundColor(Color.BLACK);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(full, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (mShowFullAnimation) {
            full.setAlpha(0f);
            full.animate().alpha(1f).setDuration(300);
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        manager.setFull(full);
        manager.setListener(full, full.mSurface);
        full.setStateAndUi(mCurrentState);
        return full;
    }

    /** Closes this full-screen copy and gives the playback back to the normal view. */
    public void backFromFull() {
        if (mNormalPlayer == null) {
            return;
        }
        GSYVideoManager.instance().setFull(null);
        Activity activity = scanForActivity(getContext());
        if (mHidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (mHiddenActionBar != null) {
            mHiddenActionBar.show();
        }
        mNormalPlayer.resolveNormalVideoShow(this, (ViewGroup) getParent(), this);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, mNormalPlayer);
        }
    }

    /** The normal view takes the playback back from the copy gsyVideoPlayer, then oldF leaves vp. */
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        if (gsyVideoPlayer != null) {
            mUrl = gsyVideoPlayer.mUrl;
            mTitle = gsyVideoPlayer.mTitle;
            mSpeed = gsyVideoPlayer.mSpeed;
            mSoundTouch = gsyVideoPlayer.mSoundTouch;
            GSYVideoManager.instance().setListener(this, mSurface);
            setStateAndUi(gsyVideoPlayer.mCurrentState);
        }
        if (oldF != null && vp != null) {
            vp.removeView(oldF);
        }
    }

    /** Opens full screen on landscape and closes it on portrait. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        GSYVideoPlayer full = fullCopy();
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (full == null && !mIfCurrentIsFullscreen) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (full != null) {
            full.backFromFull();
        }
    }

    /** Shows the volume (in percent) while it is changed by a swipe. */
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        if (mVolumeDialog == null) {
            mVolumeText = new TextView(getContext());
            mVolumeText.setPadding(48, 24, 48, 24);
            mVolumeDialog = new Dialog(getContext());
            mVolumeDialog.setContentView(mVolumeText);
        }
        mVolumeText.setText(volumePercent + "%");
        if (!mVolumeDialog.isShowing()) {
            mVolumeDialog.show();
        }
    }

    /**
     * This stub only swaps the start button's play and pause icon and starts or stops the progress
     * task. GSYVideoPlayer also shows and hides its other control layers for each state.
     */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        if (mStartButton instanceof ImageView) {
            ((ImageView) mStartButton).setImageResource(state == CURRENT_STATE_PLAYING
                    ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
        removeCallbacks(mProgressTask);
        if (state == CURRENT_STATE_PLAYING) {
            post(mProgressTask);
        }
    }

    protected void setProgressAndTime(int progress, int secProgress, int position, int duration) {
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress(progress);
            mProgressBar.setSecondaryProgress(secProgress);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(position));
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(stringForTime(duration));
        }
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, position, duration);
        }
    }

    @Override
    public void onClick(View v) {
        if (mLockCurScreen && v != mLockScreen) {
            return;
        }
        if (v == mStartButton) {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume(false);
            } else if (mCurrentState != CURRENT_STATE_PREPAREING && mUrl != null) {
                startPlayLogic();
            }
        } else if (v == mLockScreen) {
            mLockCurScreen = !mLockCurScreen;
            mLockScreen.setAlpha(mLockCurScreen ? 1f : 0.5f);
            if (mLockClickListener != null) {
                mLockClickListener.onClick(v, mLockCurScreen);
            }
        } else if (mNormalPlayer != null) {
            backFromFull(); // back or fullscreen button of the copy
        } else if (v == mFullscreenButton) {
            startWindowFullscreen(getContext(), true, true);
        }
    }

    /** A vertical swipe on the right half changes the music volume. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // This stub handles only the volume swipe. GSYVideoPlayer also seeks on horizontal swipes
        // and changes the brightness on the left half.
        if (!mIsTouchWiget || mLockCurScreen) {
            return false;
        }
        AudioManager audio = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                mDownVolume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getX() > v.getWidth() / 2f && v.getHeight() > 0 && max > 0) {
                    float deltaY = mDownY - event.getY();
                    int volume = Math.max(0, Math.min(max, mDownVolume + (int) (deltaY * 3 * max / v.getHeight())));
                    audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
                    showVolumeDialog(deltaY, volume * 100 / max);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mVolumeDialog != null) {
                    mVolumeDialog.dismiss();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(stringForTime(progress * GSYVideoManager.instance().getDuration() / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        seekTo((long) seekBar.getProgress() * GSYVideoManager.instance().getDuration() / 100);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        mSurface = new Surface(texture);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getListener() == this) {
            manager.setListener(this, mSurface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getListener() == this) {
            manager.setListener(this, null);
        }
        mSurface.release();
        mSurface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    /** A view leaving its window (its activity closing) stops the playback it shows. */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mProgressTask);
        GSYVideoManager manager = GSYVideoManager.instance();
        if (manager.getFull() == this || fullCopy() != null) {
            manager.setFull(null);
        }
        if (manager.getListener() == this) {
            manager.releaseMediaPlayer();
            manager.setListener(null, null);
        }
    }

    private GSYVideoPlayer fullCopy() {
        GSYVideoPlayer full = GSYVideoManager.instance().getFull();
        return full != null && full.mNormalPlayer == this ? full : null;
    }

    private static Activity scanForActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private static String stringForTime(int ms) {
        int seconds = ms / 1000;
        return seconds >= 3600
                ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
