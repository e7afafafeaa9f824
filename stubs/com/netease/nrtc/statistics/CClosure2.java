// Stand-in for the NetEase nrtc SDK's internal memory sample (not served): the memory available on the device in MB.
package com.netease.nrtc.statistics;

import android.app.ActivityManager;
import android.content.Context;

final class CClosure2 implements Runnable {
    private final MemoryMonitor monitor;
    private final Context context;

    CClosure2(MemoryMonitor monitor, Context context) {
        this.monitor = monitor;
        this.context = context;
    }

    public void run() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        monitor.availableMemory = info.availMem >> 20;
    }
}
