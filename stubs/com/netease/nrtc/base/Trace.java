// Stand-in for the NetEase nrtc SDK's internal log (not served), for its statistics monitor: hands on to android.util.Log.
package com.netease.nrtc.base;

import android.util.Log;

public final class Trace {
    public static void info(String tag, String msg) { Log.i(tag, msg); }

    public static void error(String tag, String msg) { Log.e(tag, msg); }

    public static void debug(String tag, String msg) { Log.d(tag, msg); }
}
