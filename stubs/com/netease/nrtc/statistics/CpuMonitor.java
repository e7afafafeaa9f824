// Stand-in for the NetEase nrtc SDK's internal CPU monitor (not served): the app's share of the CPU since the last sample; the system's
// rate and the CPU frequency are not readable by apps, so they stay 0.
package com.netease.nrtc.statistics;

import android.os.Process;
import android.os.SystemClock;

final class CpuMonitor {
    private long lastCpu = Process.getElapsedCpuTime(), lastTime = SystemClock.elapsedRealtime();
    private int appCpuRate;

    void sample() {
        long cpu = Process.getElapsedCpuTime(), time = SystemClock.elapsedRealtime();
        int cores = Runtime.getRuntime().availableProcessors();
        appCpuRate = time > lastTime ? (int) ((cpu - lastCpu) * 100 / ((time - lastTime) * cores)) : 0;
        lastCpu = cpu;
        lastTime = time;
    }

    int getSysCpuRate() { return 0; }

    int getAppCpuRate() { return appCpuRate; }

    int getAppCpuFreq() { return 0; }
}
