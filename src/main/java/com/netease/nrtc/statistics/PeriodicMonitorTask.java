/*
 * Repeating job: while the engine runs, it snapshots statistics and pushes the session stats to
 * the engine, then it always reschedules itself on the monitor's handler after 2000 ms.
 */
package com.netease.nrtc.statistics;

/*
 * snapshot the current statistical info every 2 seconds
 *
 */
public final class PeriodicMonitorTask implements Runnable {
    final StatisticsMonitor monitor;

    public PeriodicMonitorTask(StatisticsMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        if (monitor.engine.isRunning()) {
            StatisticsMonitor.snapshotStats(monitor);
            monitor.engine.reportSession(monitor.sessionStats, false);
        }
        monitor.handler.postDelayed(this, 2000L);
    }
}
