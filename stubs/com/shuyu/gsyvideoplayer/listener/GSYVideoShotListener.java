// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.listener;

import android.graphics.Bitmap;

public interface GSYVideoShotListener {

    /** The current frame, or null when there is none. */
    void getBitmap(Bitmap bitmap);
}
