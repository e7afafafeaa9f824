package cn.com.sysato.libcommon.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.com.sysato.libcommon.YoMoApplication;

/**
 * 应用参数（首次进入、登录状态、钱包数、系统参数等）的存取，存在应用的 SharedPreferences 中
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "yomo_app_parameter";
    private static final String USER_INFO_FILE_NAME = "yomo_user_info";

    private static SharedPreferences sp() {
        return YoMoApplication.yomoApp.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String ReadAappParameter(String key) {
        return sp().getString(key, "");
    }

    public static void WriteAappParameter(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return sp().getString(key, "");
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return sp().getBoolean(key, false);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void clear() {
        sp().edit().clear().apply();
    }

    /**
     * 当前用户信息缓存（如新朋友申请 id 列表 "AddFriend_id"）
     */
    public static void writeUserInfoPreferences(Context context, String key, String value) {
        context.getSharedPreferences(USER_INFO_FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String readUserInfoPreferences(Context context, String key) {
        return context.getSharedPreferences(USER_INFO_FILE_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
