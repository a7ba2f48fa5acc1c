/*
 * Wraps SharedPreferences for two jobs: instance methods read and write string fields in any named
 * preferences file, and static methods store ConponsReq drafts in the conpons_req_cache file. A
 * draft is written with Java serialization, Base64-encoded and saved as a string under the
 * caller's key, and reading reverses those steps. The cash, discount and group variants all run
 * the same code against the same file, so the key alone keeps drafts apart.
 */
package com.fenvenix.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.util2.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地缓存：SharedPreferences 中的字符串字段，以及发布优惠券的草稿（ConponsReq 序列化后保存）
 */
public class ConponsReqCache {

    /**
     * Every draft kind shares this one file, so saving two kinds under the same key replaces one
     * with the other.
     */
    private static final String DRAFT_FILE = "conpons_req_cache";

    private final Context context;

    public ConponsReqCache(Context context) {
        this.context = context;
    }

    public String getString(String prefFile, String key, String defaultVal) {
        return context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getString(key, defaultVal);
    }

    /**
     * Gives the same result as getString: defaultVal when the key is absent.
     */
    public String getField(String prefFile, String key, String defaultVal) {
        return getString(prefFile, key, defaultVal);
    }

    /**
     * Wraps the single pair in a map so that a null value removes the key, following the
     * saveFields rule.
     */
    public boolean putString(String prefFile, String key, String value) {
        HashMap<String, String> fieldMap = new HashMap<String, String>();
        fieldMap.put(key, value);
        return saveFields(prefFile, fieldMap);
    }

    /**
     * 保存多个字段，值为 null 时删除该字段
     */
    public boolean saveFields(String prefFile, HashMap<String, String> fieldMap) {
        // All changes go into one editor and are written together by commit, which waits for the
        // write and returns false if it fails.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
            // A caller clears a field by passing null; an empty string is stored as an ordinary
            // value.
            if (entry.getValue() == null) {
                editor.remove(entry.getKey());
            } else {
                editor.putString(entry.getKey(), entry.getValue());
            }
        }
        return editor.commit();
    }

    /**
     * Returns null when no draft is stored under the key or the stored draft cannot be read back.
     */
    public static ConponsReq getCashReq(Context context, String key) {
        return readReq(context, key);
    }

    public static ConponsReq getDiscountReq(Context context, String key) {
        return readReq(context, key);
    }

    public static ConponsReq getGroupReq(Context context, String key) {
        return readReq(context, key);
    }

    public static void saveCashReq(Context context, ConponsReq req, String key) {
        writeReq(context, req, key);
    }

    public static void saveDiscountReq(Context context, ConponsReq req, String key) {
        writeReq(context, req, key);
    }

    public static void saveGroupReq(Context context, ConponsReq req, String key) {
        writeReq(context, req, key);
    }

    private static ConponsReq readReq(Context context, String key) {
        String data = context.getSharedPreferences(DRAFT_FILE, Context.MODE_PRIVATE).getString(key, null);
        // A missing key returns null before any decoding is attempted.
        if (data == null) {
            return null;
        }
        // Base64.DEFAULT matches the flag used in writeReq; the object stream then rebuilds the
        // ConponsReq that writeReq serialized.
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(data, Base64.DEFAULT)))) {
            return (ConponsReq) in.readObject();
        } catch (Exception e) {
            Logger.error("ConponsReqCache", "read draft " + key, e);
            return null;
        }
    }

    private static void writeReq(Context context, ConponsReq req, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(DRAFT_FILE, Context.MODE_PRIVATE).edit();
        // A null draft deletes the stored entry instead of serializing anything.
        if (req == null) {
            editor.remove(key).commit();
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(req);
            // Closing flushes the object stream's buffered bytes into the byte array; reading
            // toByteArray before this could miss the tail.
            out.close();
            editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
        } catch (Exception e) {
            Logger.error("ConponsReqCache", "save draft " + key, e);
        }
    }
}
