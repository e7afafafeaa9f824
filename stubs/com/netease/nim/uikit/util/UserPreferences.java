// Stand-in for the NetEase IM demo's UserPreferences (com.netease.nim.uikit.util.UserPreferences, held by no
// file of the project): the user's message notification switch and status bar notification settings, kept in
// SharedPreferences.
package com.netease.nim.uikit.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.cloud.ImCloud;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPreferences {

    private static final String FILE = "nim_user_preferences";
    private static final String KEY_NOTIFICATION_TOGGLE = "notification_toggle";
    private static final String KEY_STATUS_BAR_NOTIFICATION_CONFIG = "status_bar_notification_config";

    /** 消息提醒开关，默认打开 */
    public static boolean getNotificationToggle() {
        return preferences().getBoolean(KEY_NOTIFICATION_TOGGLE, true);
    }

    /** 保存的状态栏提醒配置，未保存过为 null */
    public static StatusBarNotificationConfig getStatusConfig() {
        String saved = preferences().getString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, null);
        if (saved == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(saved);
            StatusBarNotificationConfig config = new StatusBarNotificationConfig();
            config.notificationSound = json.isNull("notificationSound") ? null : json.getString("notificationSound");
            config.notificationFolded = json.getBoolean("notificationFolded");
            config.ring = json.getBoolean("ring");
            config.vibrate = json.getBoolean("vibrate");
            config.ledARGB = json.getInt("ledARGB");
            config.ledOnMs = json.getInt("ledOnMs");
            config.ledOffMs = json.getInt("ledOffMs");
            config.showBadge = json.getBoolean("showBadge");
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void setStatusConfig(StatusBarNotificationConfig config) {
        JSONObject json = new JSONObject();
        try {
            json.put("notificationSound", config.notificationSound == null ? JSONObject.NULL : config.notificationSound);
            json.put("notificationFolded", config.notificationFolded);
            json.put("ring", config.ring);
            json.put("vibrate", config.vibrate);
            json.put("ledARGB", config.ledARGB);
            json.put("ledOnMs", config.ledOnMs);
            json.put("ledOffMs", config.ledOffMs);
            json.put("showBadge", config.showBadge);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        preferences().edit().putString(KEY_STATUS_BAR_NOTIFICATION_CONFIG, json.toString()).apply();
    }

    private static SharedPreferences preferences() {
        return ImCloud.appContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }
}
