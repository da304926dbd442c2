// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player events; override the ones wanted. Arguments: the url, then the title and the player view.
 */
public class GSYSampleCallBack {

    /** Playback has started. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The full-screen copy was closed. */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
