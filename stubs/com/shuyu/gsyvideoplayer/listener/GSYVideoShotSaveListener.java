// Stand-in for GSYVideoPlayer (not served by the registry): written from this app's calls only.
package com.shuyu.gsyvideoplayer.listener;

import java.io.File;

public interface GSYVideoShotSaveListener {

    void result(boolean success, File file);
}
