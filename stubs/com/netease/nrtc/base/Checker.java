// Stand-in for the NetEase nrtc SDK's internal argument checks (not served), for its statistics monitor.
package com.netease.nrtc.base;

public final class Checker {
    public static void checkNotNull(Object o) {
        if (o == null) throw new NullPointerException();
    }
}
