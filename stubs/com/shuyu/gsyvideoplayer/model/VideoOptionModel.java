// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.model;

/**
 * A player option (category, name, value). The MediaPlayer-based stand-in reads
 * "enable-accurate-seek"; the other ijk options have no MediaPlayer counterpart.
 */
public class VideoOptionModel {

    private final String name;
    private final int valueInt;

    public VideoOptionModel(int category, String name, String value) {
        this.name = name;
        this.valueInt = 0;
    }

    public VideoOptionModel(int category, String name, int value) {
        this.name = name;
        this.valueInt = value;
    }

    public String getName() {
        return name;
    }

    public int getValueInt() {
        return valueInt;
    }
}
