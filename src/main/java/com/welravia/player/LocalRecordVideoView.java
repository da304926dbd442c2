package com.welravia.player;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Player of the device-side recording screen: the same controls as SpeedControlVideoView
 * (speed, snapshot, mute, full screen).
 */
public class LocalRecordVideoView extends SpeedControlVideoView {

    public LocalRecordVideoView(Context context) {
        super(context);
    }

    // Used for the full-screen copy.
    public LocalRecordVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LocalRecordVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
