/*
 * Routes messages to Android's log: log at debug level, logConfig at info.
 */
package com.fennotor.ads;

import android.util.Log;

public class DebugLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logConfig(String tag, String msg) {
        Log.i(tag, msg);
    }
}
