package com.welravia.global.video.view;

import android.content.Context;
import android.widget.MediaController;
import android.widget.VideoView;

import com.welravia.global.video.R;
import com.lxj.xpopup.core.BasePopupView;

/**
 * Plays a local video file full screen on black, with play/pause/seek controls; the close mark,
 * back or the end of the video closes it.
 */
public class FullScreenVideoPop extends BasePopupView {
    private final String path;
    private VideoView videoView;

    public FullScreenVideoPop(Context context, String path) {
        super(context);
        this.path = path;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pop_full_screen_video;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        videoView = findViewById(R.id.pop_video);
        MediaController controller = new MediaController(getContext());
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setOnPreparedListener(mp -> videoView.start());
        videoView.setOnCompletionListener(mp -> dismiss());
        videoView.setVideoPath(path);
        findViewById(R.id.pop_video_close).setOnClickListener(v -> dismiss());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stop decoding however the popup was closed.
        if (videoView != null) {
            videoView.stopPlayback();
        }
        super.onDetachedFromWindow();
    }
}
