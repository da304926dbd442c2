// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.player;

/**
 * Records the chosen engine. The stand-in always plays with android.media.MediaPlayer.
 */
public class PlayerFactory {

    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }

    public static Class<?> getPlayManager() {
        return playManager;
    }
}
