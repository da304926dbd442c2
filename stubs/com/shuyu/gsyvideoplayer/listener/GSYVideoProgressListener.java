// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    /** progress and secProgress (buffered) in percent, currentPosition and duration in ms; about once a second. */
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
