/*
 * Looks up one key by loading the raw config resource as a Properties file on every call, then
 * lets a JVM system property with the same key override it.
 */
package com.ixlara.pos.util;

import android.content.Context;

import com.ixlara.pos.R;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取 res/raw/config 中的配置项；同名的系统属性优先（用于把服务地址指向本机的测试服务）
 */
public class ConfigReader {

    public static String getValue(Context context, String key) {
        Properties properties = new Properties();
        try (InputStream in = context.getResources().openRawResource(R.raw.config)) {
            properties.load(in);
        } catch (IOException e) {
            Logger.error("ConfigReader", "read config", e);
        }
        // If reading fails, properties stays empty, so the result is the system property or null.
        return System.getProperty(key, properties.getProperty(key));
    }
}
