// Stand-in for the NetEase nrtc SDK's internal memory monitor (not served): the app's memory use and the memory available, in MB,
// sampled on its handler (CClosure, CClosure2).
package com.netease.nrtc.statistics;

import android.os.Handler;
import android.os.Looper;

final class MemoryMonitor {
    final Handler handler = new Handler(Looper.getMainLooper());
    long appMemoryUse, availableMemory;
}
