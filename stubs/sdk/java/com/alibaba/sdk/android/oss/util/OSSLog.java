// Stand-in for the Alibaba OSS Android SDK (not on Maven Central): switches the SDK's log lines on.
package com.alibaba.sdk.android.oss.util;

import android.util.Log;

public class OSSLog {

    private static boolean enabled;

    public static void enableLog() {
        enabled = true;
    }

    public static void log(String text) {
        if (enabled) {
            Log.d("OSS", text);
        }
    }
}
