package com.cyvelor.funcamera;

import android.util.Log;

/**
 * Debug logging that is silent in release builds.
 */
public class _MyLog {
    static final String TAG = "FunCamera";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // BuildConfig.DEBUG is false in release builds, so nothing is logged there.
        if (BuildConfig.DEBUG)
            Log.d(tag, msg);
    }
}
