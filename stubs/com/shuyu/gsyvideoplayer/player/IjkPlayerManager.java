// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.player;

/**
 * Names the ijk engine for PlayerFactory; its log level decides whether GSYVideoManager logs
 * player events (IjkMediaPlayer.IJK_LOG_SILENT: none).
 */
public class IjkPlayerManager {

    private static int logLevel;

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
