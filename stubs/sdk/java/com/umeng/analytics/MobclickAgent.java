/*
 * Stand-in for the Umeng analytics SDK (not served by Maven Central): it keeps the page and
 * event counts in memory instead of reporting them to Umeng's servers.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Events recorded so far, as "id" or "id:value". */
    public static final List<String> events = new ArrayList<String>();

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
        events.add(eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        events.add(eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        events.add(eventId + ":" + value);
    }
}
