package com.welravia.global.video.audio.listenr;

import com.welravia.global.video.audio.config.DataPack;

/**
 * Receives each encoded block the microphone capture produces.
 */
public interface AudioCollecter {

    void collect(DataPack dataPack);
}
