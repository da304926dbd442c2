package com.welravia.player.interfaces;

/**
 * Events of an IBasePlayer.
 */
public interface OnPlayListener {

    /** Position and length of what is playing, in ms. */
    void onPlaying(int position, int duration);

    /** The stream is open and playing starts. */
    void onPrepare();

    /** Buffering progress in percent; 100 means playback runs. */
    void onBuffing(float current);

    /** Playback or recording failed, with the android.media.MediaPlayer error code. */
    void onError(int msgError);
}
