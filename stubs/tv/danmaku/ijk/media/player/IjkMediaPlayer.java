// Stand-in for ijkplayer (not served by the registry): written from this app's calls only.
// Only the option category and log level constants the app passes to the GSY stand-in.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {

    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_SILENT = 8;
}
