/*
 * Static map from key to value plus the time each value was stored; every put and get first drops
 * entries older than ten minutes, so expiry happens lazily on access rather than on a timer.
 */
package com.ixlara.pos.util2;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 进程内的临时数据缓存：页面之间传递较大的数据（如相册选中的图片路径）时，只在 Intent 中传 key。
 * 数据保存 10 分钟后失效。
 */
public class ExpiringCache {

    private static final long EXPIRE_MS = 10 * 60 * 1000;

    /**
     * ConcurrentHashMap lets removeExpired iterate and remove while other threads put or get,
     * without ConcurrentModificationException.
     */
    private static final Map<String, Entry> entries = new ConcurrentHashMap<String, Entry>();

    private static class Entry {
        final Object value;
        final long time;

        Entry(Object value) {
            this.value = value;
            this.time = System.currentTimeMillis();
        }
    }

    public static void put(String key, Object value) {
        removeExpired();
        if (key != null) {
            // A null key is ignored; storing the same key again replaces the value and restarts
            // its ten minutes.
            entries.put(key, new Entry(value));
        }
    }

    public static Object get(String key) {
        removeExpired();
        Entry entry = key == null ? null : entries.get(key);
        return entry == null ? null : entry.value;
    }

    /**
     * 取出数据，remove 为 true 时同时删除该项
     */
    public static Object getAndRemove(String key, boolean remove) {
        Object value = get(key);
        // get has already purged expired entries, so an expired key returns null here.
        if (remove && key != null) {
            entries.remove(key);
        }
        return value;
    }

    private static void removeExpired() {
        long now = System.currentTimeMillis();
        for (Iterator<Entry> it = entries.values().iterator(); it.hasNext(); ) {
            // An entry is dropped once more than 600000 ms have passed, so at exactly ten minutes
            // it is still returned.
            if (now - it.next().time > EXPIRE_MS) {
                it.remove();
            }
        }
    }
}
