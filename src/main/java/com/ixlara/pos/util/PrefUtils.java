/*
 * Each call builds a new ConponsReqCache from the context and reads or writes one string under
 * prefFile and key.
 */
package com.ixlara.pos.util;

import android.content.Context;

import com.fenvenix.framework.util.ConponsReqCache;

/**
 * SharedPreferences 字符串读写，未保存过的字段读出 ""
 */
public class PrefUtils {

    public static String getPrefString(Context context, String prefFile, String key) {
        return new ConponsReqCache(context).getString(prefFile, key, "");
    }

    public static void setPrefString(Context context, String prefFile, String key, String value) {
        new ConponsReqCache(context).putString(prefFile, key, value);
    }
}
