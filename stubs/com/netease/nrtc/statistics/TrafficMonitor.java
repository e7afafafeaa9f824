// Stand-in for the NetEase nrtc SDK's internal traffic monitor (not served): the app's bytes received and sent (TrafficStats).
package com.netease.nrtc.statistics;

import android.os.Process;

final class TrafficMonitor {
    final int uid = Process.myUid();
    boolean started;
    long lastRxBytes, lastTxBytes, currentRxBytes, currentTxBytes, rxTraffic, txTraffic;
}
