package cn.com.sysato.libcommon.util;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志：任意个内容拼接打印（默认标签或指定标签），JSON 格式化打印
 */
public class LogUtils {

    private static final String DEFAULT_TAG = "YoMo";

    public static void e(Object... contents) {
        Log.e(DEFAULT_TAG, join(contents));
    }

    public static void eTag(String tag, Object... contents) {
        Log.e(tag, join(contents));
    }

    public static void i(String tag, Object... contents) {
        Log.i(tag, join(contents));
    }

    public static void dTag(String tag, Object... contents) {
        Log.d(tag, join(contents));
    }

    public static void json(String json) {
        json(DEFAULT_TAG, json);
    }

    public static void json(String tag, String json) {
        Log.d(tag, formatJson(json));
    }

    private static String join(Object... contents) {
        if (contents == null) {
            return "null";
        }
        if (contents.length == 1) {
            return String.valueOf(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(contents[i]);
        }
        return sb.toString();
    }

    private static String formatJson(String json) {
        if (json == null) {
            return "null";
        }
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            // 不是 JSON 时原样打印
        }
        return json;
    }
}
