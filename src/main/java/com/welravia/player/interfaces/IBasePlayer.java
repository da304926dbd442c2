package com.welravia.player.interfaces;

/**
 * A live video player view.
 */
public interface IBasePlayer {

    void startPlay(String url);

    void resume();

    void pause();

    void stop();

    void release();

    /** Saves the current frame as a picture. */
    void takePhoto();

    /** Starts a recording, or stops the one running. */
    void record();

    /** Sets the volume (0-100) and returns the volume now in use. */
    int setVolume(int volume);

    int getVolume();
}
