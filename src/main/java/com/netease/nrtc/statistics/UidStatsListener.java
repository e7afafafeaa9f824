/*
 * Engine callback that, for each uid reported, refreshes that uid's voice stats first and then its
 * video stats in the monitor.
 */
package com.netease.nrtc.statistics;

import com.netease.nrtc.base.callback.UidCallback;

final class UidStatsListener implements UidCallback {
    final StatisticsMonitor monitor;

    UidStatsListener(StatisticsMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onUid(long uid) {
        monitor.updateVoiceStats(uid);
        StatisticsMonitor.updateVideoStats(monitor, uid);
    }
}
