// Stand-in for the NetEase nrtc SDK's internal memory sample (not served): the app's memory use in MB.
package com.netease.nrtc.statistics;

import android.content.Context;

final class CClosure implements Runnable {
    private final MemoryMonitor monitor;

    CClosure(MemoryMonitor monitor, Context context) { this.monitor = monitor; }

    public void run() {
        Runtime r = Runtime.getRuntime();
        monitor.appMemoryUse = (r.totalMemory() - r.freeMemory()) >> 20;
    }
}
