package cn.com.sysato.libcommon.util;

import android.util.Log;

/**
 * 按标签打印日志
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** 不带标签 */
    public static void d(String msg) {
        d("LogUtil", msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
