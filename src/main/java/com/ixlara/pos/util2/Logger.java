/*
 * Static wrappers over Android's Log. Each one passes the message through String.valueOf, so a
 * null msg is logged as the text "null" and never reaches Log as null. debugDefault uses the fixed
 * DEFAULT_TAG in place of a caller tag.
 */
package com.ixlara.pos.util2;

import android.util.Log;

/**
 * 日志输出
 */
public class Logger {

    private static final String DEFAULT_TAG = "ixlara";

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg, Throwable tr) {
        Log.i(tag, String.valueOf(msg), tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debugDefault(String msg) {
        Log.d(DEFAULT_TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
