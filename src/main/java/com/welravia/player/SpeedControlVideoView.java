/*
 * Extends StandardGSYVideoPlayer with a layout that adds a speed-cycling label, a screenshot
 * button and a mute toggle. init inflates through the base class, then initView finds these views
 * and wires their click handlers. Speed is per instance, so startWindowFullscreen copies it into
 * the fullscreen player and resolveNormalVideoShow copies it back and reapplies it. Mute state and
 * the voice icon id are static and shared by every instance. setIsAudio, the mute button and the
 * volume gesture all update that icon.
 */
package com.welravia.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.shuyu.gsyvideoplayer.listener.GSYVideoShotSaveListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SpeedControlVideoView extends StandardGSYVideoPlayer {

    //倍速切换按钮
    private TextView mSwitchSpeed;
    //拍照按钮
    private ImageView mIcTakePhoto;

    private LinearLayout controlView;

    //是否静音
    private static boolean isMuted;
    /**
     * isMuted and voiceIconRes (drawable id of the current voice icon) are static.
     * All instances share them, which is how the fullscreen copy and the normal view show the same
     * icon.
     */
    private static int voiceIconRes;
    //声音
    private ImageView mIcTakeVoice;

    private boolean isAudio;
    /**
     * Defaults to true. When false, the speed label is hidden in this view and in the fullscreen
     * copy.
     */
    private boolean isSpeed = true;


    //播放倍数
    private float speed = 1;

    private onClickTake take;


    public void setTake(onClickTake take) {
        this.take = take;
    }

    public interface onClickTake {
        void takePhoto();
    }

    public void setIsAudio(boolean isAudio) {
        this.isAudio = isAudio;
        Log.e("isAudio", "setIsAudio: " + isAudio);
        // Writes the shared isMuted, so the next mute-button tap toggles from this state.
        isMuted = isAudio;
        // The application context is used for AudioManager, which affects the system music stream,
        // not just this player.
        AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        if (isAudio) {
            am.setStreamMute(AudioManager.STREAM_MUSIC, true);
            mIcTakeVoice.setImageResource(R.drawable.ic_mute);
            voiceIconRes = R.drawable.ic_mute;
        } else {
            am.setStreamMute(AudioManager.STREAM_MUSIC, false);
            mIcTakeVoice.setImageResource(R.drawable.voice_icon);
            voiceIconRes = R.drawable.voice_icon;
        }
    }

    public SpeedControlVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SpeedControlVideoView(Context context) {
        super(context);
    }

    public SpeedControlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_speed_control_view;
    }

    @Override
    protected void init(Context context) {
        // The base init must run first so the views from getLayoutId exist when initView looks
        // them up.
        super.init(context);

        initView();
    }

    private void initView() {

        mSwitchSpeed = findViewById(R.id.switchSpeed);
        mIcTakePhoto = findViewById(R.id.ic_take_photo);
        mIcTakeVoice = findViewById(R.id.ic_take_voice);
        controlView = findViewById(R.id.controlView);

        //点击声音
        mIcTakeVoice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("voice", "onClick: ");
                AudioManager am = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                // The branch follows the state before the tap; the flag flips only after the
                // stream and icon have been changed.
                if (!isMuted) {
                    am.setStreamMute(AudioManager.STREAM_MUSIC, true);
                    mIcTakeVoice.setImageResource(R.drawable.ic_mute);
                    voiceIconRes = R.drawable.ic_mute;
                } else {
                    am.setStreamMute(AudioManager.STREAM_MUSIC, false);
                    mIcTakeVoice.setImageResource(R.drawable.voice_icon);
                    voiceIconRes = R.drawable.voice_icon;
                }
                isMuted = !isMuted;
            }
        });

        //点击拍照
        mIcTakePhoto.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("takePhoto", "onClick: ");
                SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                // "Video" is appended with no separator, giving a folder whose path ends in
                // PicturesVideo, as the success toast reports.
                String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) +"Video";
                Log.e("filePath", "takePhoto: "+filePath );
                File appDir = new File(filePath);
                if (!appDir.exists()) {
                    appDir.mkdir();
                }

                File finalImageFile = new File(appDir, "pic" + df.format(new Date()) + ".jpg");
                if (finalImageFile.exists()) {
                    finalImageFile.delete();
                }
                try {
                    // The empty file is created first; saveFrame then fills it and reports the
                    // result asynchronously.
                    finalImageFile.createNewFile();
                    saveFrame(finalImageFile, new GSYVideoShotSaveListener() {
                        @Override
                        public void result(boolean success, File file) {
                            // On failure nothing is shown or broadcast; the empty file is left as
                            // created.
                            if (success){
                                Toast.makeText(getContext(), "云录像截图保存路径:相册/其他相册/PicturesVideo", Toast.LENGTH_LONG).show();

                                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                Uri uri = Uri.fromFile(finalImageFile);
                                intent.setData(uri);
                                getContext().sendBroadcast(intent);
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        mSwitchSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cycle is 1 → 1.5 → 2 → 4 → 0.25 → 0.5 → 1. Exact float equality holds
                // because speed only takes these literal values, and each is exactly
                // representable. A value outside the list would stay unchanged.
                if (speed == 1) {
                    speed = 1.5f;
                } else if (speed == 1.5f) {
                    speed = 2.0f;
                } else if (speed == 2.0f) {
                    speed = 4.0f;
                } else if (speed == 4.0f) {
                    speed = 0.25f;
                } else if (speed == 0.5f) {
                    speed = 1.0f;
                } else if (speed == 0.25f) {
                    speed = 0.5f;
                }
                // The label shows the float as text, for example "1.5X", or "1.0X" after wrapping
                // back to 1.0f.
                mSwitchSpeed.setText(speed + "X");
                // The new speed is applied to the running playback immediately.
                setSpeedPlaying(speed, true);
            }
        });


    }

    /**
     * The flag is stored even when the label is null, so a later fullscreen copy still respects
     * it.
     */
    public void setSpeedVisible(boolean visible) {
        this.isSpeed = visible;
        if (mSwitchSpeed != null) {
            mSwitchSpeed.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Fullscreen is a new instance, so speed and its label are copied across. The voice icon
        // comes from the shared static voiceIconRes.
        SpeedControlVideoView cpPlayer = (SpeedControlVideoView) super.startWindowFullscreen(context, actionBar, statusBar);
        //全屏不能丢
        cpPlayer.speed = speed;
        // The cast relies on the base class creating the fullscreen player as this same class. The
        // new instance starts at its default speed label, so it is overwritten here.
        cpPlayer.mSwitchSpeed.setText(speed + "X");
        Log.e("TAG", "startWindowFullscreen: " + voiceIconRes);
        cpPlayer.mIcTakeVoice.setImageResource(voiceIconRes);

        // The fullscreen copy's label visibility is set only in the hidden case.
        if (!isSpeed) {
            cpPlayer.mSwitchSpeed.setVisibility(GONE);
        }
        return cpPlayer;
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        if (gsyVideoPlayer != null) {
            SpeedControlVideoView cpPlayer = (SpeedControlVideoView) gsyVideoPlayer;
            // Returning from fullscreen takes the speed chosen there, updates the label, and
            // reapplies it with setSpeedPlaying.
            speed = cpPlayer.speed;
            Log.e("TAG", "resolveNormalVideoShow: " + voiceIconRes);
            mIcTakeVoice.setImageResource(voiceIconRes);
            mSwitchSpeed.setText(speed + "X");
            setSpeedPlaying(speed, true);

            if (!isSpeed) {
                // Both the outgoing fullscreen label and this view's label are hidden.
                cpPlayer.mSwitchSpeed.setVisibility(GONE);
                mSwitchSpeed.setVisibility(GONE);
            }
        }

    }

    @Override
    protected void showVolumeDialog(float deltaY, int volumePercent) {
        super.showVolumeDialog(deltaY, volumePercent);

        // A gesture to 0% shows the mute icon, but isMuted is untouched. The next tap on the icon
        // follows isMuted, not the icon shown.
        if (volumePercent > 0) {
            if (mIcTakeVoice != null) {
                mIcTakeVoice.setImageResource(R.drawable.voice_icon);
                voiceIconRes = R.drawable.voice_icon;
            }
        } else {
            if (mIcTakeVoice != null) {
                mIcTakeVoice.setImageResource(R.drawable.ic_mute);
                voiceIconRes = R.drawable.ic_mute;
            }
        }
    }

    public void hideControl() {
        if (controlView != null) {
            // INVISIBLE hides the control bar but keeps its space in the layout.
            controlView.setVisibility(View.INVISIBLE);
        }
    }
}
