// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Turns the activity with the device while enabled, and on request (resolveByClick,
 * backToProtVideo). After a request the sensor is ignored until the device is held that way.
 */
public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean enable = true;
    private boolean clicked;
    private boolean clickedLandscape;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer player) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                int sensed = degrees == ORIENTATION_UNKNOWN ? -1
                        : degrees < 30 || degrees > 330 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                        : degrees > 240 && degrees < 300 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                        : degrees > 60 && degrees < 120 ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : -1;
                if (!enable || sensed == -1) {
                    return;
                }
                boolean sensedLandscape = sensed != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                if (clicked) {
                    clicked = sensedLandscape != clickedLandscape;
                } else if (sensed != OrientationUtils.this.activity.getRequestedOrientation()) {
                    OrientationUtils.this.activity.setRequestedOrientation(sensed);
                }
            }
        };
        listener.enable();
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /** Switches between portrait and landscape. */
    public void resolveByClick() {
        request(!isLandscape());
    }

    /** Back to portrait if the screen is in landscape. */
    public void backToProtVideo() {
        if (isLandscape()) {
            request(false);
        }
    }

    private void request(boolean landscape) {
        clicked = true;
        clickedLandscape = landscape;
        activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void releaseListener() {
        listener.disable();
    }

    private boolean isLandscape() {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
