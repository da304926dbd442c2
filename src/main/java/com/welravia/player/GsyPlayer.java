/*
 * Plays a stream through an EmptyControlVideo child that fills the layout, with ijkplayer options
 * that the constructor stores on the shared GSYVideoManager instance. startPlay sets the URL and
 * starts playback, then attaches error and prepared callbacks that relay to an optional
 * OnPlayListener. The prepared callback also raises the takePhoto flag. takePhoto only captures a
 * frame once that flag is set and the manager reports playing. A capture is written as a
 * timestamped JPEG, added to MediaStore and announced with a media-scan broadcast. stop and record
 * do nothing, and both volume methods return 0.
 */
package com.welravia.player;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welravia.player.interfaces.IBasePlayer;
import com.welravia.player.interfaces.OnPlayListener;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GsyPlayer extends RelativeLayout implements IBasePlayer {

    private String TAG = "GsyPlayer";

    private EmptyControlVideo mEmptyControlVideo;

    private String mUrl;

    private OnPlayListener onPlayListener;

    /**
     * Only ever set, to true, by the prepared callback in startPlay, so screenshots stay refused
     * until the first stream has prepared.
     */
    private boolean takePhoto;

    public GsyPlayer(Context context) {
        super(context);
        init();
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public GsyPlayer build(OnPlayListener onPlayListener){
        setOnPlayListener(onPlayListener);
        return this;
    }

    private void init() {
        mEmptyControlVideo = new EmptyControlVideo(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        mEmptyControlVideo.setLayoutParams(layoutParams);
        addView(mEmptyControlVideo);
        // Runs once per GsyPlayer. The option list goes to the GSYVideoManager singleton, not to
        // this view's own child.
        initPlayerOption();
    }

    /**
     * 初始化播放器选项
     * 选项类别: 1 = format, 2 = codec, 4 = player
     */
    public void initPlayerOption() {
        //播放器参数设置建议用于拉取在线流
        List<VideoOptionModel> list = new ArrayList<>();

        //默认使用的是tcp协议
        // RTSP is forced over TCP, both as the transport and as the preferred flag.
        list.add(new VideoOptionModel(1, "rtsp_transport", "tcp"));
        list.add(new VideoOptionModel(1, "rtsp_flags", "prefer_tcp"));
        list.add(new VideoOptionModel(1, "timeout", 20000));
        list.add(new VideoOptionModel(1, "buffer_size",1316));
        list.add(new VideoOptionModel(1, "infbuf",1));
        list.add(new VideoOptionModel(1, "analyzemaxduration",100));
        list.add(new VideoOptionModel(1, "analyzeduration",10));
        list.add(new VideoOptionModel(1, "probesize",10240));
        list.add(new VideoOptionModel(1, "flush_packets",1));

        //设置是否开启buffer
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0));
        //设置prepare前不播放
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0));
        //关闭http播放时候必须带 Rang 的请求头
        list.add(new VideoOptionModel(1, "http-detect-range-support", 0));
        //关闭环路过滤 对视频效果有影响
        list.add(new VideoOptionModel(2, "skip_loop_filter", 48));
        list.add(new VideoOptionModel(2, "skip_loop_filter", 8));
        //是否开启丢帧，CPU处理不过来时丢弃部分帧
        list.add(new VideoOptionModel(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1));
        //解决dns缓存刷新
        list.add(new VideoOptionModel(1, "dns_cache_clear",1));

        //设组参数
        GSYVideoManager.instance().setOptionModelList(list);
    }


    /**
     * 开始播放
     *
     * @param url 播放地址
     */
    @Override
    public void startPlay(String url) {

        // A null or empty URL returns early, leaving mUrl and the current playback untouched.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Log.e(TAG, "startPlay");
        mUrl = url;
        mEmptyControlVideo.setUp(url, false, "");

        // The error and prepared callbacks are attached after startPlayLogic, and are attached
        // again on every startPlay call.
        mEmptyControlVideo.startPlayLogic();

        mEmptyControlVideo.setOnPlayErrorListener((what, extra) -> {
            Log.e(TAG, "eventError: " + what);
            // 播放错误
            if (onPlayListener != null){
                // Only the what code is forwarded; extra is dropped.
                onPlayListener.onError( what);
            }
        });

        mEmptyControlVideo.setOnPreparedListener(() -> {
            Log.e(TAG, "OnPrepared");
            // Marks the stream as capturable before the outer listener hears onPrepare.
            takePhoto = true;
            // 准备完成
            if (onPlayListener != null){
                onPlayListener.onPrepare();
            }
        });
    }

    @Override
    public void resume() {
        if (mEmptyControlVideo != null) {
            mEmptyControlVideo.onVideoResume();
        }
    }

    @Override
    public void pause() {
        if (mEmptyControlVideo != null) {
            mEmptyControlVideo.onVideoPause();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
        if (mEmptyControlVideo != null) {
            mEmptyControlVideo.release();
        }
    }

    @Override
    public void takePhoto() {

        // Both conditions are needed. The flag shows a stream has prepared at least once, and
        // isPlaying excludes paused or stopped playback. If either fails, the user gets the
        // else-branch toast.
        if (takePhoto && GSYVideoManager.instance().isPlaying()) {

            // taskShotPic hands the frame back asynchronously, so the file work below runs inside
            // the callback.
            mEmptyControlVideo.taskShotPic(bitmap -> {
                if (bitmap == null) {
                    Log.e(TAG, "图片为空!");
                    Toast.makeText(getContext(), "截图失败", Toast.LENGTH_SHORT).show();
                } else {
                    Log.e(TAG, "有图片信息!");
                    // The name has one-second resolution. A second capture in the same second gets
                    // the same name, and the earlier file is deleted below.
                    SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
                    // "Living" is appended with no separator, so the folder sits beside Pictures
                    // and its path ends in PicturesLiving, as the toast below says.
                    String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "Living";
                    File appDir = new File(filePath);
                    if (!appDir.exists()) {
                        // mkdir creates only the last path segment, which is enough because the
                        // parent public directory already exists.
                        appDir.mkdir();
                    }

                    File finalImageFile = new File(appDir, "pic" + df.format(new Date()) + ".jpg");
                    if (finalImageFile.exists()) {
                        finalImageFile.delete();
                    }
                    try {
                        finalImageFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(finalImageFile);
                        if (bitmap == null) {
                            Toast.makeText(getContext(), "未获取到截图", Toast.LENGTH_SHORT).show();
                        }
                        // JPEG at quality 90 written straight into the file stream.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                            // The success toast appears only when the stream was opened and closed
                            // without an IOException.
                            Toast.makeText(getContext(), "截图保存路径:相册/其他相册/PicturesLiving", Toast.LENGTH_LONG).show();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // insertImage adds a MediaStore entry from the bitmap itself, separate from
                    // the file written above.
                    MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, finalImageFile.toString(),
                            null);
                    // A scan broadcast for the written file, so the gallery also indexes that
                    // copy.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(finalImageFile);
                    intent.setData(uri);
                    getContext().sendBroadcast(intent);

                }
            });
        } else {
            Toast.makeText(getContext(), "未获取到截图", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void record() {

    }

    @Override
    public int setVolume(int gain) {
        // Always 0; the gain argument is ignored.
        return 0;
    }

    @Override
    public int getVolume() {
        // Always reports 0, whatever the playback volume is.
        return 0;
    }

}
