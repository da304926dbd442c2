/*
 * Wraps an android.media.MediaPlayer in a FrameLayout with a TextureView. startPlay releases any
 * previous player, then creates and prepares a new one asynchronously. The TextureView's Surface
 * is attached whenever both the player and the surface exist, in either order. `prepared` gates
 * every playback call, and the progress Runnable reports the position once a second on the main
 * thread while playing. record runs a separate thread that copies the source URL into a file:
 * recordThread doubles as its stop flag, and recordInput lets a stop break a blocked read.
 */
package com.welravia.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.welravia.player.interfaces.IBasePlayer;
import com.welravia.player.interfaces.OnPlayListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * IBasePlayer that plays rtsp/http URLs with android.media.MediaPlayer on a TextureView.
 * Snapshots and recordings go to the album folder (Pictures + "Video").
 */
public class VlcPlayer extends FrameLayout implements IBasePlayer, TextureView.SurfaceTextureListener {

    private static final String TAG = "VlcPlayer";

    private final TextureView textureView;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnPlayListener onPlayListener;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String url;
    private boolean prepared;
    /**
     * Range 0–100. It is kept across players and applied again on each prepare.
     */
    private int volume = 50;
    /**
     * Read and written by both the main thread and the recording thread, hence volatile.
     */
    private volatile Thread recordThread;
    private volatile InputStream recordInput;

    /**
     * Reposts itself only while playing, so a pause or an error ends the loop. resume and a new
     * prepare start it again.
     */
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (prepared && mediaPlayer.isPlaying()) {
                if (onPlayListener != null) {
                    onPlayListener.onPlaying(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                }
                mainHandler.postDelayed(this, 1000);
            }
        }
    };

    public VlcPlayer(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        addView(textureView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public VlcPlayer build(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
        return this;
    }

    @Override
    public void startPlay(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Guarantees that only one MediaPlayer exists and that no progress callback is left from
        // the old one.
        releasePlayer();
        this.url = url;
        mediaPlayer = new MediaPlayer();
        // Until this runs, prepared is false and resume, pause, stop and takePhoto do nothing.
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            // setVolume may have been called before this player existed, so the stored volume is
            // applied here.
            applyVolume();
            mp.start();
            if (onPlayListener != null) {
                onPlayListener.onPrepare();
                onPlayListener.onBuffing(100);
            }
            mainHandler.post(progress);
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (onPlayListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                onPlayListener.onBuffing(0);
            } else if (onPlayListener != null && what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                onPlayListener.onBuffing(100);
            }
            // Returning false leaves the info event unconsumed.
            return false;
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "onError: " + what + "/" + extra);
            // Clearing prepared keeps the controls away from a player in the error state.
            prepared = false;
            if (onPlayListener != null) {
                onPlayListener.onError(what);
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to its
            // completion callback.
            return true;
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(url));
            // The surface is null until the TextureView is available; onSurfaceTextureAvailable
            // attaches it later.
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            if (onPlayListener != null) {
                onPlayListener.onBuffing(0);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "startPlay: " + e);
            if (onPlayListener != null) {
                onPlayListener.onError(MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    @Override
    public void resume() {
        if (prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            mainHandler.post(progress);
        }
    }

    @Override
    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        // A stopped MediaPlayer needs preparing again, so clearing prepared makes resume a no-op
        // until the next startPlay.
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
    }

    @Override
    public void release() {
        // Calling record while recording stops the copy, so the file is finished before the player
        // goes away.
        if (isRecording()) {
            record();
        }
        releasePlayer();
    }

    private void releasePlayer() {
        mainHandler.removeCallbacks(progress);
        prepared = false;
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void takePhoto() {
        // getBitmap captures the frame now shown on the TextureView.
        Bitmap bitmap = prepared ? textureView.getBitmap() : null;
        if (bitmap == null) {
            Toast.makeText(getContext(), "截图失败", Toast.LENGTH_SHORT).show();
            return;
        }
        File file = newAlbumFile("pic", ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "takePhoto: " + e);
            Toast.makeText(getContext(), "截图失败", Toast.LENGTH_SHORT).show();
            return;
        }
        scanFile(file);
        Toast.makeText(getContext(), "截图保存路径:相册/其他相册/PicturesVideo", Toast.LENGTH_LONG).show();
    }

    /**
     * Starts or stops a recording. MediaPlayer hands out no stream data, so a recording is a
     * second read of the source written to a file; that works for http(s) and file URLs only.
     */
    @Override
    public void record() {
        // Clearing recordThread makes the copy loop's check fail. Closing the input also ends a
        // read that is blocked waiting for data.
        if (recordThread != null) {
            recordThread = null;
            InputStream in = recordInput;
            if (in != null) {
                try {
                    in.close(); // ends a blocked read
                } catch (IOException ignored) {
                }
            }
            return;
        }
        String scheme = url == null ? null : Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme) && !"file".equalsIgnoreCase(scheme)) {
            Toast.makeText(getContext(), "该视频流不支持录制", Toast.LENGTH_SHORT).show();
            if (onPlayListener != null) {
                onPlayListener.onError(MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
            }
            return;
        }
        // Captured here so that a later startPlay with another URL does not change what a running
        // copy reads.
        String source = url;
        File file = newAlbumFile("video", ".mp4");
        recordThread = new Thread(() -> {
            Thread self = Thread.currentThread();
            boolean failed = false;
            try (InputStream in = new URL(source).openStream(); OutputStream out = new FileOutputStream(file)) {
                recordInput = in;
                byte[] buffer = new byte[16 * 1024];
                int n;
                // The identity check means that an old thread exits even if a new recording has
                // already replaced recordThread.
                while (recordThread == self && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                // When a stop closed the input, recordThread is already null. The exception then
                // counts as a normal end and the file is kept and scanned.
                failed = recordThread == self; // not when a stop closed the input
                Log.e(TAG, "record: " + e);
            }
            if (recordThread == self) {
                recordThread = null; // the source ended or failed
            }
            boolean saved = !failed;
            mainHandler.post(() -> {
                if (saved) {
                    scanFile(file);
                    Toast.makeText(getContext(), "录像保存路径:相册/其他相册/PicturesVideo", Toast.LENGTH_LONG).show();
                } else {
                    // The partial file of a failed copy is removed so it does not appear in the
                    // album.
                    file.delete();
                    Toast.makeText(getContext(), "录制失败", Toast.LENGTH_SHORT).show();
                    if (onPlayListener != null) {
                        onPlayListener.onError(MediaPlayer.MEDIA_ERROR_IO);
                    }
                }
            });
        }, "VlcRecord");
        recordThread.start();
    }

    public boolean isRecording() {
        return recordThread != null;
    }

    @Override
    public int setVolume(int volume) {
        // Clamped, e.g. 150 becomes 100 and -5 becomes 0; the clamped value is returned.
        this.volume = Math.max(0, Math.min(100, volume));
        applyVolume();
        return this.volume;
    }

    @Override
    public int getVolume() {
        return volume;
    }

    private void applyVolume() {
        if (mediaPlayer != null) {
            // MediaPlayer takes a 0–1 scale per channel, so 50 becomes 0.5.
            mediaPlayer.setVolume(volume / 100f, volume / 100f);
        }
    }

    private File newAlbumFile(String prefix, String suffix) {
        // Same folder the album screen lists ("PicturesVideo", beside Pictures).
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "Video");
        dir.mkdirs();
        // The name is the prefix, a 14-digit local timestamp and the suffix.
        return new File(dir, prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + suffix);
    }

    private void scanFile(File file) {
        // Asks the media scanner to index the file so that gallery apps list it.
        getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        // Returning true tells the TextureView it may release the SurfaceTexture. The Surface made
        // from it is released here first.
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
