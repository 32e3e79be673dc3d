/*
 * Thin wrapper over android.util.Log at info level; the one-argument form logs under the tag SLog.
 */
package com.jy.common.utils;

import android.util.Log;

/**
 * 渠道sdk日志
 */
public class SLog {
    private static final String TAG = "SLog";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
