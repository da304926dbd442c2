// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {

    /** The full-screen lock button was tapped; lock is the new state. */
    void onClick(View view, boolean lock);
}
