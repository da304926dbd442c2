// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.Map;

/**
 * Collects player settings and applies them to a player in build().
 */
public class GSYVideoOptionBuilder {

    private GSYSampleCallBack callBack;
    private GSYVideoProgressListener progressListener;
    private LockClickListener lockClickListener;
    private Map<String, String> headers;

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener listener) {
        this.lockClickListener = listener;
        return this;
    }

    /** MediaPlayer streams directly; there is nothing to cache. */
    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        return this;
    }

    /** Request headers sent with the video URL. */
    public GSYVideoOptionBuilder setMapHeadData(Map<String, String> headers) {
        this.headers = headers;
        return this;
    }

    public void build(StandardGSYVideoPlayer player) {
        player.setVideoAllCallBack(callBack);
        player.setGSYVideoProgressListener(progressListener);
        player.setLockClickListener(lockClickListener);
        player.setMapHeadData(headers);
    }
}
