// Stand-in for MobclickAgent of Umeng analytics (com.umeng.analytics, not served): nothing is sent; the calls it
// gets are counted in memory (keys "onResume", "onPause", "onEvent:<eventId>").
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {
    public static final Map<String, Integer> COUNTS = new HashMap<>();

    private static synchronized void count(String key) {
        Integer n = COUNTS.get(key);
        COUNTS.put(key, n == null ? 1 : n + 1);
    }

    public static void onResume(Context context) {
        count("onResume");
    }

    public static void onPause(Context context) {
        count("onPause");
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        count("onEvent:" + eventId);
    }
}
