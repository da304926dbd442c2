/*
 * Static log helpers that write a message prefixed with " >>> " only while DEBUG is true.
 * One-argument e writes through android Log under TAG. The other forms go through LogUtils, where
 * the tag is passed along as part of the logged content.
 */
package com.welravia.global.video.utils;

import android.util.Log;

import com.blankj.utilcode.util.LogUtils;

/**
 * @summary       日志管理器
 */
public class LogManager {

    /**
     * Public and mutable; setting it to false silences all six methods at once.
     */
    public static boolean DEBUG = true;

    public static String TAG = "LogManager";

    public static void e(String msg) {
        if (DEBUG) {
            Log.e(TAG, " >>> " + msg);
        }
    }
    public static void e(String tag, String msg) {
        if (DEBUG) {
            LogUtils.e(tag + " >>> " + msg);
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            LogUtils.i(TAG, " >>> " + msg);
        }
    }
    public static void i(String tag, String msg) {
        if (DEBUG) {
            LogUtils.i(tag + " >>> " + msg);
        }
    }

    public static void d(String msg) {
        if (DEBUG) {
            LogUtils.d(TAG, " >>> " + msg);
        }
        }
    public static void d(String tag,String msg) {
        if (DEBUG) {
            LogUtils.d(tag + " >>> " + msg);
        }
    }
}
