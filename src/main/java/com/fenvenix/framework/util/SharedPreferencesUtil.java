/*
 * Delegates to a ConponsReqCache built on the given context, so saveValues follows its rules: null
 * values remove keys, and the returned boolean is commit's result.
 */
package com.fenvenix.framework.util;

import android.content.Context;

import java.util.HashMap;

/**
 * 保存 SharedPreferences 字段，值为 null 时删除该字段
 */
public class SharedPreferencesUtil {

    private final ConponsReqCache cache;

    public SharedPreferencesUtil(Context context) {
        cache = new ConponsReqCache(context);
    }

    public boolean saveValues(String prefFile, HashMap<String, String> values) {
        return cache.saveFields(prefFile, values);
    }
}
