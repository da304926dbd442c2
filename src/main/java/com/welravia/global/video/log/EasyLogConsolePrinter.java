/*
 * Sends each line EasyLog produces straight to logcat, with the line's own level and tag.
 */
package com.welravia.global.video.log;

import android.util.Log;

/**
 * Prints log lines to logcat.
 */
public class EasyLogConsolePrinter implements EasyLogManager.Printer {

    @Override
    public void print(EasyLogConfig config, int level, String tag, String message) {
        Log.println(level, tag, message);
    }
}
