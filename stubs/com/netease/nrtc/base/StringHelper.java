// Stand-in for the NetEase nrtc SDK's internal string helper (not served), for its statistics monitor.
package com.netease.nrtc.base;

public final class StringHelper {
    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }
}
