// Stand-in for the NetEase nrtc SDK's internal tick count of the statistics monitors (not served).
package com.netease.nrtc.statistics;

final class MonitorCounter {
    static long ticks;
}
