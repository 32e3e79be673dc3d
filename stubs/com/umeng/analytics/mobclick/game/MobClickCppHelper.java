/*
 * Only logs init, resume and pause; nothing is sent anywhere.
 */
package com.umeng.analytics.mobclick.game;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK: sessions are only logged.
 */
public class MobClickCppHelper {
    private static final String TAG = "MobClickCppHelper";

    public static void init(Context context, String appKey, String channel) {
        Log.i(TAG, "init appKey:" + appKey + " channel:" + channel);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause");
    }
}
