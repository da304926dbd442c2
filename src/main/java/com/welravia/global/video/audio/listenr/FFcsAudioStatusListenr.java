package com.welravia.global.video.audio.listenr;

/**
 * State of a talk session. AudioClient calls it on the main thread.
 */
public interface FFcsAudioStatusListenr {

    /** Connected to the media server; audio is being sent. */
    void onStart();

    void onError(String errorText);

    /** The send loop ended (stopped or connection lost). */
    void onFinish();

    /** End of an audio file source; the microphone client has none, so it never calls this. */
    void onFileFinish();
}
