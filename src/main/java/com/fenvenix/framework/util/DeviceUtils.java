/*
 * Returns the ANDROID_ID value from Settings.Secure as the device identifier; it can change after
 * a factory reset.
 */
package com.fenvenix.framework.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备信息
 */
public class DeviceUtils {

    /**
     * 设备标识：ANDROID_ID
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
