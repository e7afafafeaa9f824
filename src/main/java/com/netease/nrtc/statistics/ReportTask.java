package com.netease.nrtc.statistics;

/**
 * the task to execute statistic report,
 * which resets the period listener and reports the statistic data to the server
 */
public final class ReportTask implements Runnable {
    final StatisticsMonitor monitor;

    public ReportTask(StatisticsMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        monitor.engine.setPeriodListener(monitor.statsHistory.periodListener);
        monitor.reportStats();
    }
}
