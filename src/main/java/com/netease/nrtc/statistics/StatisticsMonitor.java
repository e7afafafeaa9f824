/*
 * Collects call-quality statistics and turns them into periodic reports. A repeating task calls
 * snapshotStats. Under one shared lock, it copies the per-uid voice and video entries kept current
 * by updateVoiceStats and updateVideoStats into 30-slot history rings, samples CPU, memory and uid
 * traffic, and fills sessionStats. Every 30th snapshot, reportStats has each ReportSection write
 * into one JSON object and posts an upload; other snapshots log the last period instead.
 * endSession folds a departing uid into running totals, and getBestVoiceStats merges those totals
 * with live entries to compute a session-wide audio freeze rate.
 */
package com.netease.nrtc.statistics;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.LongSparseArray;
import android.util.Printer;

import com.netease.nrtc.base.Checker;
import com.netease.nrtc.base.StringHelper;
import com.netease.nrtc.base.Trace;
import com.netease.nrtc.base.callback.UidCallback;
import com.netease.nrtc.base.task.TaskRunner;
import com.netease.nrtc.engine.impl.EngineGlobals;
import com.netease.nrtc.engine.rawapi.VideoRxStatistics;
import com.netease.nrtc.engine.rawapi.VoiceRxStatistics;
import com.netease.nrtc.engine.rawapi.VoiceTxStatistics;
import com.netease.nrtc.sdk.common.statistics.RtcStats;
import com.netease.nrtc.sdk.common.statistics.SessionStats;
import com.netease.nrtc.statistics.report.ConfigReporter;
import com.netease.nrtc.statistics.report.DeviceStatsReporter;
import com.netease.nrtc.statistics.report.PacketRateCounter;
import com.netease.nrtc.statistics.report.RateTracker;
import com.netease.nrtc.statistics.report.ReportSection;
import com.netease.nrtc.statistics.report.StatsHistory;
import com.netease.nrtc.utility.FileLogger;
import com.netease.nrtc.utility.Workers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * statistic monitor and reporter, the monitor observes session quality and reports it to the statistics server
 */
public final class StatisticsMonitor {
    /**
     * The two literals differ, so DEBUG is false: LogPrinter sends every line to Trace.debug and
     * never creates a file log.
     */
    static final boolean DEBUG = "rel".equals("dev"); // 是否为dev版

    // background thread handler
    public Handler handler;
    /**
     * stop() takes a non-null task to mean the monitor is running; it removes this callback from
     * handler and then clears it.
     */
    public Runnable task;

    // locks
    public final Object lock = new Object();
    // store the current session statistic information
    public SessionStats sessionStats;
    /**
     * Supplies uids, raw counters and listener registration; the constructor rejects null through
     * Checker.
     */
    public final NativeStatsEngine engine;
    public final DeviceStatsReporter deviceStatsReporter = new DeviceStatsReporter();
    public final RateTracker rateTracker = new RateTracker();
    public final StatsHistory statsHistory;
    /**
     * The constructor fills this with statsHistory, a ConfigReporter and deviceStatsReporter, in
     * that order. reportStats lets each one write its section into the same JSON object in this
     * order.
     */
    public final List<ReportSection> statsReporters = new ArrayList<>();

    /**
     * Scratch maps reused by every snapshot: each is cleared, refilled with the active uids'
     * current entries, then cloned into a history ring.
     */
    LongSparseArray<VoiceRxStatistics> periodVoiceStats;
    LongSparseArray<VideoRxStatistics> periodVideoStats;
    /**
     * Latest stats per uid. The update methods replace an entry with a modified clone instead of
     * changing it in place, so objects already captured in history keep their values.
     */
    public LongSparseArray<VoiceRxStatistics> voiceStatsByUid;
    public LongSparseArray<VideoRxStatistics> videoStatsByUid;
    /**
     * Its joinedTimestamp is the base for sessionStats.sessionDuration, on the elapsedRealtime
     * clock.
     */
    public VoiceTxStatistics voiceTxStats;

    final LogPrinter logPrinter = new LogPrinter();

    CpuMonitor cpuMonitor;
    MemoryMonitor memoryMonitor;
    TrafficMonitor trafficMonitor;

    /**
     * engine interface, which export data required by the monitor
     */
    public interface NativeStatsEngine {

        void reportSession(SessionStats statsStamp, boolean quit);

        void setRateListener(RateTracker.RateSampleListener listener);

        void setPeriodListener(StatsHistory.StatsListener listener);

        void setUidListener(UidCallback listener);

        boolean isRunning();

        int[] getVoiceCounts(long uid);

        int[] getVideoCounts(long uid);

        int fillActiveUids(long[] activeUids);
    }

    // accumulation
    private SessionStats accumulatedSessionStats;
    /**
     * Best and worst voice stats among uids removed by endSession, ranked by freezeSessionRate.
     * getBestVoiceStats weighs live uids against them, and accumulatedSessionStats holds the gap
     * and total packet counts of those removed uids.
     */
    private VoiceRxStatistics bestVoiceStats;
    private VoiceRxStatistics worstVoiceStats;
    /**
     * Counts snapshots that logged a period instead of reporting.
     */
    int tickCount = 0;

    // snapshot the current statistical info
    static void snapshotStats(StatisticsMonitor monitor) {
        // One pass per timer tick. The whole pass holds lock, so per-uid updates, endSession,
        // getBestVoiceStats and stop cannot interleave with it.
        synchronized (monitor.lock) {
            // Both listeners are registered again on every pass. The uid listener routes each uid
            // the engine reports to updateVoiceStats and updateVideoStats.
            monitor.engine.setPeriodListener(monitor.statsHistory.periodListener);
            monitor.engine.setUidListener(new UidStatsListener(monitor)); // collect the per-uid stats
            // The buffer has room for 10 uids; only the first linkCount entries that
            // fillActiveUids reports are read.
            long[] uidAry = new long[10];
            // current link count
            int linkCount = monitor.engine.fillActiveUids(uidAry); // fill the active uids

            // Sums this period's deltas over the active uids that have voice stats. A uid with no
            // entry is skipped rather than counted as zero.
            monitor.periodVoiceStats.clear();
            int totalPeriodGaps = 0, totalPeriodPackets = 0;
            if (linkCount > 0) {
                for (int i = 0; i < linkCount; i++) {
                    VoiceRxStatistics voiceRxStats = monitor.voiceStatsByUid.get(uidAry[i]);
                    if (voiceRxStats != null) {
                        monitor.periodVoiceStats.put(uidAry[i], voiceRxStats);
                        totalPeriodGaps += voiceRxStats.gapPacketCountPeriod;
                        // A packet in the period is a gap, normal or PLC packet; out-of-date
                        // packets are not part of the total.
                        int totalPackets = voiceRxStats.gapPacketCountPeriod + voiceRxStats.normalPacketCountPeriod;
                        totalPackets += voiceRxStats.plcPacketCountPeriod;
                        totalPeriodPackets += totalPackets;
                    }
                }
            }
            monitor.sessionStats.rxBytes = monitor.statsHistory.rxBytes;
            monitor.sessionStats.txBytes = monitor.statsHistory.txBytes;

            // Milliseconds since the local side joined.
            monitor.sessionStats.sessionDuration = SystemClock.elapsedRealtime() - monitor.voiceTxStats.joinedTimestamp;
            // Integer percent of gap packets in the period, truncated: 5 gaps out of 200 packets
            // gives 500 / 200 = 2. A period with no packets gives 0 instead of dividing by zero.
            monitor.sessionStats.audioFreeze = totalPeriodPackets == 0 ? 0 : (totalPeriodGaps * 100 / totalPeriodPackets);
            // The ring has 30 slots indexed by tick % 30, so tick 31 writes slot 1 over the entry
            // from tick 1. Cloning the map keeps the slot from changing when periodVoiceStats is
            // cleared on the next pass.
            monitor.statsHistory.voiceRxHistory[monitor.statsHistory.tick % 30] = monitor.periodVoiceStats.clone(); // clone the copy to history

            // Same collection for video, without a freeze calculation.
            monitor.periodVideoStats.clear();
            if (linkCount > 0) {
                for (int i = 0; i < linkCount; i++) {
                    VideoRxStatistics videoRxStats = monitor.videoStatsByUid.get(uidAry[i]);
                    if (videoRxStats != null) {
                        monitor.periodVideoStats.put(uidAry[i], videoRxStats);
                    }
                }
            }
            monitor.statsHistory.videoRxHistory[monitor.statsHistory.tick % 30] = monitor.periodVideoStats.clone(); // clone the copy to history

            // MonitorCounter.ticks is counted apart from statsHistory.tick, and reset() does not
            // clear it. Here it only limits the memory and traffic log lines to every 30th pass.
            MonitorCounter.ticks += 1L;
            monitor.cpuMonitor.sample();

            // memory sampling runs on the memory monitor's own handler
            MemoryMonitor memoryMonitor = monitor.memoryMonitor;
            Context context = EngineGlobals.appContext;
            // Posting only queues the sampling on the memory monitor's handler, so the memory
            // figures logged below and copied into sessionStats may come from an earlier pass.
            memoryMonitor.handler.post(new CClosure(memoryMonitor, context));
            Context context2 = EngineGlobals.appContext;
            memoryMonitor.handler.post(new CClosure2(memoryMonitor, context2));
            if (MonitorCounter.ticks % 30L == 0L) {
                Trace.info("MemoryMonitor",
                        String.format(Locale.US,
                        "memory monitor stats [app memory use: %s mb, total memory available: %s mb]",
                        memoryMonitor.appMemoryUse, memoryMonitor.availableMemory));
            }

            // accumulate the uid traffic since the first sample
            TrafficMonitor trafficMonitor = monitor.trafficMonitor;
            // The first pass after construction or reset only records the uid's byte counters as a
            // baseline; later passes add the growth since the previous reading.
            if (!trafficMonitor.started) {
                trafficMonitor.lastRxBytes = TrafficStats.getUidRxBytes(trafficMonitor.uid);
                trafficMonitor.lastTxBytes = TrafficStats.getUidTxBytes(trafficMonitor.uid);
                trafficMonitor.started = true;
            } else {
                trafficMonitor.currentRxBytes = TrafficStats.getUidRxBytes(trafficMonitor.uid);
                trafficMonitor.currentTxBytes = TrafficStats.getUidTxBytes(trafficMonitor.uid);
                // TrafficStats returns -1 when per-uid stats are unsupported, and the accumulated
                // total is then marked -1 instead of adding a meaningless delta.
                if (trafficMonitor.lastRxBytes == -1L) {
                    trafficMonitor.rxTraffic = -1L;
                } else {
                    trafficMonitor.rxTraffic += trafficMonitor.currentRxBytes - trafficMonitor.lastRxBytes;
                }
                if (trafficMonitor.lastTxBytes == -1L) {
                    trafficMonitor.txTraffic = -1L;
                } else {
                    trafficMonitor.txTraffic += trafficMonitor.currentTxBytes - trafficMonitor.lastTxBytes;
                }
                // The current reading becomes the baseline for the next pass.
                trafficMonitor.lastRxBytes = trafficMonitor.currentRxBytes;
                trafficMonitor.lastTxBytes = trafficMonitor.currentTxBytes;
            }
            // Logged in whole kilobytes: 5000 bytes becomes 5000 / 1024 = 4 kb.
            if (MonitorCounter.ticks % 30L == 0L) {
                Trace.info("Monitor",
                        String.format(Locale.US, "traffic monitor stats [rx traffic: %s kb, tx traffic: %s kb]",
                        trafficMonitor.rxTraffic / 1024L, trafficMonitor.txTraffic / 1024L));
            }

            // The aggregate counters advance before their rates are read below and for
            // sessionStats.
            monitor.statsHistory.txVideoCounter.update();
            monitor.statsHistory.txAudioCounter.update();
            monitor.statsHistory.rxVideoCounter.update();
            monitor.statsHistory.rxAudioCounter.update();

            // average audio & video
            int mapCount = 30;
            // Rates go into the slot of the current tick, before tick is advanced.
            monitor.statsHistory.txAudioPacketRates[monitor.statsHistory.tick % mapCount] = monitor.statsHistory.txAudioCounter.getPacketRate();
            monitor.statsHistory.txVideoPacketRates[monitor.statsHistory.tick % mapCount] = monitor.statsHistory.txVideoCounter.getPacketRate();

            // specify for each uid
            int linkSize = monitor.statsHistory.uidStats.size();
            // Every per-uid decoder rate from this pass goes into the same slot. A uid with no
            // receive counter gets 0, so the slot does not keep a value from 30 passes ago.
            int slot = monitor.statsHistory.tick % mapCount;
            for (int i = 0; i < linkSize; i++) {
                long uid = monitor.statsHistory.uidStats.keyAt(i);
                StatsHistory.UidStats stats = monitor.statsHistory.uidStats.valueAt(i);
                PacketRateCounter counter = monitor.statsHistory.rxAudioCounters.get(uid);
                if (counter != null) {
                    counter.update();
                    stats.rxAudioDecoderRate[slot] = counter.getBitrate();
                } else {
                    stats.rxAudioDecoderRate[slot] = 0;
                }

                counter = monitor.statsHistory.rxVideoCounters.get(uid);
                if (counter != null) {
                    counter.update();
                    stats.rxVideoDecoderRate[slot] = counter.getBitrate();
                } else {
                    stats.rxVideoDecoderRate[slot] = 0;
                }
            }

            // Advanced only after every slot for this pass is written, so the slot indexes above
            // use the old value.
            monitor.statsHistory.tick++; // tick +1

            // report once every 30 ticks, log the last period otherwise
            boolean shouldReport = monitor.statsHistory.tick % 30 == 0;
            // A report follows every 30th pass, once slots 0 to 29 have all been filled; with the
            // 2-second task that is about once a minute. Other passes log the period just filled.
            if (shouldReport) {
                monitor.reportStats();
            } else {
                monitor.tickCount++;
                String formatStr = "qosSetFps=%s, qosSetRate=%s kbps, qosSetResRate=%s";
                Printer logPrinter = monitor.logPrinter;
                // This picks the slot of the pass just finished: once tick becomes 31, 31 % 30 - 1
                // = 0, the slot that tick 30 wrote. This branch runs only when tick % 30 is 1 to
                // 29, so idx stays within 0 to 28.
                int idx = (monitor.statsHistory.tick % 30) - 1;
                StatsHistory.PeriodStats stats = monitor.statsHistory.periodStats[idx];
                logPrinter.println(String.format(formatStr, stats.qosSetFps, stats.qosSetRate, stats.qosSetResRate));

                formatStr = "txAudioEncoderRate=%s kbps, txAudioNetworkRate=%s kbps";
                logPrinter.println(String.format(formatStr, stats.txAudioEncoderRate, stats.txAudioNetworkRate));

                formatStr = "txVideoEncoderRate=%s kbps, txVideoNetworkRate=%s kbps";
                logPrinter.println(String.format(formatStr, stats.txVideoEncoderRate, stats.txVideoNetworkRate));

                formatStr = "txLostDistribution=%s ";
                Object txLostDistribution = stats == null ? 0 : StatsHistory.formatDistribution(stats.txLostDistribution);
                if (StatsHistory.formatDistribution(stats.txLostDistribution) == null) {
                    txLostDistribution = 0;
                }
                logPrinter.println(String.format(formatStr, txLostDistribution));

                formatStr = "rxUid=%s , recorderDistribution=%s ";
                PacketRateCounter ac = null, vc = null;
                StatsHistory.UidStats us = null;
                long uid = -1;
                // Only the receive counter with the smallest uid is logged, since LongSparseArray
                // keeps its keys in ascending order. With no receive counters the uid line is
                // skipped and the receive rates below print as 0.
                if (monitor.statsHistory.rxAudioCounters.size() > 0) {
                    uid = monitor.statsHistory.rxAudioCounters.keyAt(0);
                    ac = monitor.statsHistory.rxAudioCounters.get(uid);
                    if (ac != null) {
                        ac.update();
                    }
                    vc = monitor.statsHistory.rxVideoCounters.get(uid);
                    if (vc != null) {
                        vc.update();
                    }
                    us = monitor.statsHistory.uidStats.get(uid);
                    Object recorderDistribution = us == null ? 0 : StatsHistory.formatDistribution(us.recorderDistribution[idx]);
                    if (us != null && StatsHistory.formatDistribution(us.recorderDistribution[idx]) == null) {
                        recorderDistribution = 0;
                    }
                    logPrinter.println(String.format(formatStr, uid, recorderDistribution));
                }

                formatStr = "rxAudioDecoderRate=%s kbps, rxAudioNetworkRate=%s kbps";
                long d1, d2, d3;
                d1 = (ac == null) ? 0 : ac.getBitrate();
                d2 = (us == null) ? 0 : us.rxAudioNetworkRate[idx];
                logPrinter.println(String.format(formatStr, d1, d2));

                formatStr = "rxVideoDecoderRate=%s kbps, rxVideoNetworkRate=%s kbps";
                d2 = (vc == null) ? 0 : vc.getBitrate();
                d3 = (us == null) ? 0 : us.rxVideoNetworkRate[idx];
                logPrinter.println(String.format(formatStr, d2, d3));

                formatStr = "rxAudioSourcePktDecodeRate=%s, rxAudioFecPktDecodeRate=%s";
                int i1 = (us == null) ? 0 : us.rxAudioSourcePktDecodeRate[idx];
                int i2 = (us == null) ? 0 : us.rxAudioFecPktDecodeRate[idx];
                logPrinter.println(String.format(formatStr, i1, i2));

                formatStr = "rxVideoISourcePktDecodeRate=%s, rxVideoIFecPktDecodeRate=%s";
                i1 = (us == null) ? 0 : us.rxVideoISourcePktDecodeRate[idx];
                i2 = (us == null) ? 0 : us.rxVideoIFecPktDecodeRate[idx];

                logPrinter.println(String.format(formatStr, i1, i2));

                formatStr = "rxVideoPSourcePktDecodeRate=%s, rxVideoPFecPktDecodeRate=%s";
                i1 = (us == null) ? 0 : us.rxVideoPSourcePktDecodeRate[idx];
                i2 = (us == null) ? 0 : us.rxVideoPFecPktDecodeRate[idx];
                logPrinter.println(String.format(formatStr, i1, i2));

                formatStr = "videoIFrameK=%s, videoIFrameN=%s";
                d1 = stats.videoIFrameK;
                d2 = stats.videoIFrameN;
                // log goes through the same LogPrinter as the lines above.
                monitor.log(String.format(formatStr, d1, d2));

                formatStr = "videoPFrameK=%s, videoPFrameN=%s";
                d1 = stats.videoPFrameK;
                d2 = stats.videoPFrameN;
                monitor.log(String.format(formatStr, d1, d2));

                formatStr = "audioK=%s, audioN=%s";
                d1 = stats.audioK;
                d2 = stats.audioN;
                monitor.log(String.format(formatStr, d1, d2));

                formatStr = "captureFps=%s, resolution=%s";
                monitor.log(String.format(formatStr, stats.captureFps, stats.resolution));

                formatStr = "videoDelayNewBitrate=%s, videoRttAndLostNewBitrate=%s, upstreamBandwidth=%s, paddingSendBitrate=%s";
                i1 = stats.videoDelayNewBitrate;
                i2 = stats.videoRttAndLostNewBitrate;
                int i3 = stats.upstreamBandwidth;
                int i4 = stats.paddingSendBitrate;
                monitor.log(String.format(formatStr, i1, i2, i3, i4));
            }
            // Filled on every pass, report or not, from the aggregate counters advanced earlier in
            // this pass.
            monitor.sessionStats.rxAudioPacketsPerSecond = monitor.statsHistory.rxAudioCounter.getPacketRate();
            monitor.sessionStats.txAudioPacketsPerSecond = monitor.statsHistory.txAudioCounter.getPacketRate();
            monitor.sessionStats.txAudioEncodedBitrate = monitor.statsHistory.txAudioCounter.getBitrate();
            monitor.sessionStats.txAudioSentBitrate = monitor.statsHistory.txAudioSentBitrate;

            monitor.sessionStats.rxVideoPacketsPerSecond = monitor.statsHistory.rxVideoCounter.getPacketRate();
            monitor.sessionStats.txVideoPacketsPerSecond = monitor.statsHistory.txVideoCounter.getPacketRate();
            monitor.sessionStats.txVideoEncodedBitrate = monitor.statsHistory.txVideoCounter.getBitrate();
            monitor.sessionStats.txVideoSentBitrate = monitor.statsHistory.txVideoSentBitrate;

            // CPU values come from the sample taken earlier in this pass; memory values are
            // whatever the posted samplers last stored.
            monitor.sessionStats.sysCpuRate = monitor.cpuMonitor.getSysCpuRate();
            monitor.sessionStats.appCpuRate = monitor.cpuMonitor.getAppCpuRate();
            monitor.sessionStats.appCpuFreq = monitor.cpuMonitor.getAppCpuFreq();
            monitor.sessionStats.sysMemoryAvailable = monitor.memoryMonitor.availableMemory;
            monitor.sessionStats.appMemoryUse = monitor.memoryMonitor.appMemoryUse;
            monitor.log("Set video real bitrate " + monitor.sessionStats.txVideoEncodedBitrate);
        }
    }

    // load the video statistics from out-side
    static void updateVideoStats(StatisticsMonitor monitor, long uid) {
        // Cumulative counters read outside the lock: index 0 is packets received and index 1 is
        // packets decoded. A null or short array leaves the stored stats unchanged.
        int[] tmps = monitor.engine.getVideoCounts(uid);
        // video stats
        if (tmps == null || tmps.length < 2) {
            return;
        }
        int receiveCount = tmps[0];
        int decodeCount = tmps[1];

        synchronized (monitor.lock) {
            VideoRxStatistics current = monitor.videoStatsByUid.get(uid);
            // Only uids that already have an entry are updated; an unknown uid is logged and stays
            // without one.
            if (current == null) {
                monitor.videoStatsByUid.remove(uid);
                Trace.error("StatisticsMonitor", "collect video raw stats error, stat is null");
                return;
            }
            // The method works on a clone and stores it back, so objects already captured in the
            // history rings do not change.
            VideoRxStatistics stats = (VideoRxStatistics) current.clone();
            // Period counts are the growth since the last call, floored at 0: a stored 100 and a
            // new 130 give 30, while a new 90 gives 0 rather than -10.
            int deltaReceiveCount = Math.max(receiveCount - stats.receivePacketCount, 0);
            int deltaDecodeCount = Math.max(decodeCount - stats.decodedPacketCount, 0);
            stats.receivePacketCount = receiveCount;
            stats.decodedPacketCount = decodeCount;
            stats.receivePacketCountPeriod = deltaReceiveCount;
            stats.decodedPacketCountPeriod = deltaDecodeCount;
            monitor.videoStatsByUid.put(uid, stats);
        }
    }

    /**
     * handler and task stay null after construction, and stop() skips the looper shutdown while
     * task is null.
     */
    public StatisticsMonitor(String reportUrl, NativeStatsEngine engine) {
        Checker.checkNotNull(engine);
        this.engine = engine;
        statsHistory = new StatsHistory();
        // The order of these adds is the order in which reportStats writes sections.
        statsReporters.add(statsHistory);
        statsReporters.add(new ConfigReporter(reportUrl));
        statsReporters.add(deviceStatsReporter);

        periodVoiceStats = new LongSparseArray<>();
        voiceStatsByUid = new LongSparseArray<>();
        voiceTxStats = new VoiceTxStatistics();
        sessionStats = new SessionStats();
        videoStatsByUid = new LongSparseArray<>();
        periodVideoStats = new LongSparseArray<>();
        cpuMonitor = new CpuMonitor();
        memoryMonitor = new MemoryMonitor();
        trafficMonitor = new TrafficMonitor();
    }

    /**
     * Cancels the pending snapshot, ends the handler's looper and closes the file log. A second
     * call finds task and fileLog null and skips both.
     */
    public final void stop() {
        synchronized (lock) {
            if (task != null) {
                handler.removeCallbacks(task);
                task = null;
                if (handler != null) {
                    // quitSafely, available from API 18, lets messages already due run before the
                    // looper ends; quit, used on older versions, drops every pending message.
                    if (Build.VERSION.SDK_INT >= 18) {
                        handler.getLooper().quitSafely();
                    } else {
                        handler.getLooper().quit();
                    }
                }
                Trace.info("StatisticsMonitor", "Statistic monitor stopped");
            }

            LogPrinter logPrinter = this.logPrinter;
            if (logPrinter.fileLog != null) {
                logPrinter.fileLog.close();
                logPrinter.fileLog = null;
            }
        }
    }

    /**
     * Removes a departing uid's voice and video stats and returns its final freeze rate and
     * duration. With no voice entry, the result carries only the uid.
     */
    public final RtcStats endSession(long uid) {
        RtcStats stats = new RtcStats();
        stats.uid = uid;
        synchronized (lock) {
            VoiceRxStatistics voiceRxStats = voiceStatsByUid.get(uid);
            voiceStatsByUid.delete(uid);
            if (voiceRxStats != null) {
                voiceRxStats.sessionDuration = SystemClock.elapsedRealtime() - voiceRxStats.joinedTimestamp;
                stats.freezeSessionRate = voiceRxStats.freezeSessionRate;
                stats.duration = voiceRxStats.sessionDuration;
                // These comparisons are strict, so on a tie the uid that ended first stays best or
                // worst.
                if (worstVoiceStats == null || worstVoiceStats.freezeSessionRate < voiceRxStats.freezeSessionRate) {
                    worstVoiceStats = voiceRxStats;
                }
                if (bestVoiceStats == null || bestVoiceStats.freezeSessionRate > voiceRxStats.freezeSessionRate) {
                    bestVoiceStats = voiceRxStats;
                }
                // The packet totals of ended uids are kept so that getBestVoiceStats still counts
                // them in the session freeze rate.
                if (accumulatedSessionStats == null) {
                    accumulatedSessionStats = new SessionStats();
                }
                int totalSubPackets = voiceRxStats.gapPacketCount + voiceRxStats.normalPacketCount + voiceRxStats.plcPacketCount;
                accumulatedSessionStats.audioGapPacket += voiceRxStats.gapPacketCount;
                accumulatedSessionStats.audioTotalPacket += totalSubPackets;
            }
            videoStatsByUid.delete(uid);
        }
        return stats;
    }

    /**
     * Picks the live uid with the lowest freezeSessionRate and weighs it against the best ended
     * uid. As a side effect, it writes session-wide freeze, packet and byte totals into
     * sessionStats. The worst uid is found the same way but is only logged.
     */
    public final VoiceRxStatistics getBestVoiceStats() {
        VoiceRxStatistics bestStats = new VoiceRxStatistics();
        int minFreezeSessionRate = Integer.MAX_VALUE;
        VoiceRxStatistics worstStats = new VoiceRxStatistics();
        int maxFreezeSessionRate = 0;
        synchronized (lock) {
            int gapPacketCount = 0, normalPacketCount = 0, plcPacketCount = 0, totalSubPackets = 0;
            int totalGapPackets = 0;
            for (int i = 0; i < voiceStatsByUid.size(); i++) {
                VoiceRxStatistics voiceRxStats = voiceStatsByUid.valueAt(i);
                // These comparisons are not strict, so among equal rates the entry later in
                // ascending uid order wins.
                if (voiceRxStats.freezeSessionRate <= minFreezeSessionRate) {
                    minFreezeSessionRate = voiceRxStats.freezeSessionRate;
                    bestStats = voiceRxStats;
                }
                if (voiceRxStats.freezeSessionRate >= maxFreezeSessionRate) {
                    maxFreezeSessionRate = voiceRxStats.freezeSessionRate;
                    worstStats = voiceRxStats;
                }
                gapPacketCount += voiceRxStats.gapPacketCount;
                normalPacketCount += voiceRxStats.normalPacketCount;
                plcPacketCount += voiceRxStats.plcPacketCount;
            }

            totalSubPackets += gapPacketCount + normalPacketCount + plcPacketCount;
            totalGapPackets += gapPacketCount;

            // Ended and live counts are merged: live uids with 3 gaps in 100 packets and ended
            // uids with 7 in 300 give audioFreeze = 10 * 100 / 400 = 2 percent.
            if (accumulatedSessionStats != null) { //merge the accumulated session statistics
                totalGapPackets += accumulatedSessionStats.audioGapPacket;
                totalSubPackets += accumulatedSessionStats.audioTotalPacket;
            }

            // An ended uid replaces the live best when its rate is no higher. With no live uids,
            // minFreezeSessionRate stays Integer.MAX_VALUE, so any ended best wins; with neither,
            // a fresh VoiceRxStatistics is returned.
            if (bestVoiceStats != null && bestVoiceStats.freezeSessionRate <= minFreezeSessionRate) { // prefer the best stats of ended sessions
                bestStats = bestVoiceStats;
            }

            if (worstVoiceStats != null && worstVoiceStats.freezeSessionRate >= maxFreezeSessionRate) {
                worstStats = worstVoiceStats;
            }
            // calculate session average freeze
            sessionStats.audioFreeze = (totalSubPackets == 0) ? 0 : (totalGapPackets * 100 / totalSubPackets);
            sessionStats.rxBytes = statsHistory.rxBytes;
            sessionStats.txBytes = statsHistory.txBytes;
            sessionStats.audioGapPacket = totalGapPackets;
            sessionStats.audioTotalPacket = totalSubPackets;
            sessionStats.sessionDuration = SystemClock.elapsedRealtime() - voiceTxStats.joinedTimestamp;
            Trace.info("StatisticsMonitor", "best " + bestStats.toString());
            Trace.info("StatisticsMonitor", "worst " + worstStats.toString());
            Trace.info("StatisticsMonitor", sessionStats.toString());
            return bestStats;
        }
    }

    // load the voice statistics from out-side
    public final void updateVoiceStats(long uid) {
        // Cumulative counters from the engine, read outside the lock: index 0 is gaps, 1
        // out-of-date, 2 normal, 3 PLC and 4 the engine's freeze rate. Fewer than five values
        // leaves the entry unchanged.
        int[] tmps = engine.getVoiceCounts(uid);
        if (tmps == null || tmps.length < 5) {
            return;
        }
        int gapCount = tmps[0];
        int outOfDateCount = tmps[1];
        int normalCount = tmps[2];
        int plcCount = tmps[3];
        int freezeSessionRate = tmps[4];
        synchronized (lock) {
            VoiceRxStatistics current = voiceStatsByUid.get(uid);
            // Only an existing entry is updated; an unknown uid is logged and gets none.
            if (current == null) {
                voiceStatsByUid.remove(uid);
                Trace.error("StatisticsMonitor", "collect voice raw stats error, stat is null");
                return;
            }
            VoiceRxStatistics voiceRxStats = (VoiceRxStatistics) current.clone();

            // Deltas since the previous call, floored at 0 if a counter went back.
            int deltaGapCount = Math.max(gapCount - voiceRxStats.gapPacketCount, 0);
            int deltaOutOfDateCount = Math.max(outOfDateCount - voiceRxStats.outOfDatePacketCount, 0);
            int deltaNormalCount = Math.max(normalCount - voiceRxStats.normalPacketCount, 0);
            int deltaPlcCount = Math.max(plcCount - voiceRxStats.plcPacketCount, 0);
            int totalDeltaPackets = deltaGapCount + deltaNormalCount + deltaPlcCount;
            // The period freeze percent leaves out out-of-date packets: deltas of 4 gaps, 90
            // normal and 6 PLC give 4 * 100 / 100 = 4, and no new packets give 0.
            int freezeSessionRatePeriod = totalDeltaPackets > 0 ? deltaGapCount * 100 / totalDeltaPackets : 0;

            voiceRxStats.gapPacketCount = gapCount;
            voiceRxStats.normalPacketCount = normalCount;
            voiceRxStats.plcPacketCount = plcCount;
            voiceRxStats.outOfDatePacketCount = outOfDateCount;
            // freezeSessionRate is taken from the engine as is, not computed here.
            voiceRxStats.freezeSessionRate = freezeSessionRate;
            voiceRxStats.gapPacketCountPeriod = deltaGapCount;
            voiceRxStats.normalPacketCountPeriod = deltaNormalCount;
            voiceRxStats.plcPacketCountPeriod = deltaPlcCount;
            voiceRxStats.outOfDatePacketCountPeriod = deltaOutOfDateCount;
            voiceRxStats.freezeSessionRatePeriod = freezeSessionRatePeriod;
            voiceRxStats.sessionDuration = SystemClock.elapsedRealtime() - voiceRxStats.joinedTimestamp;
            voiceStatsByUid.put(uid, voiceRxStats);
        }
    }

    /**
     * Returns the history, per-uid counters and traffic baseline to their starting state. tick
     * goes back to 0, so the next report waits another 30 passes. reportStats calls this when
     * building a report throws.
     */
    private void reset() {
        StatsHistory statsHistory = this.statsHistory;
        statsHistory.txVideoCounter.reset();
        statsHistory.txAudioCounter.reset();
        statsHistory.rxVideoCounter.reset();
        statsHistory.rxAudioCounter.reset();
        statsHistory.rxVideoCounters.clear();
        statsHistory.rxAudioCounters.clear();
        statsHistory.uidStats.clear();
        Arrays.fill(statsHistory.txRateHistory, 0);
        Arrays.fill(statsHistory.rxRateHistory, 0);
        Arrays.fill(statsHistory.rttHistory, 0);
        Arrays.fill(statsHistory.lossHistory, 0);
        Arrays.fill(statsHistory.txVideoPacketRates, 0);
        Arrays.fill(statsHistory.txAudioPacketRates, 0);
        Arrays.fill(statsHistory.voiceRxHistory, null);
        Arrays.fill(statsHistory.videoRxHistory, null);
        if (statsHistory.periodStats != null) {
            StatsHistory.PeriodStats[] periodStats = statsHistory.periodStats;
            for (StatsHistory.PeriodStats stats : periodStats) {
                stats.reset();
            }
        }
        statsHistory.connected = false;
        statsHistory.serverAddress = "0.0.0.0";
        statsHistory.channelName = "";
        statsHistory.sessionId = "";
        statsHistory.statusCode = 200;
        statsHistory.audioEnabled = false;
        statsHistory.videoEnabled = false;
        statsHistory.startTimestamp = 0L;
        statsHistory.endTimestamp = 0L;
        statsHistory.tick = 0;
        TrafficMonitor trafficMonitor = this.trafficMonitor;
        // Clearing started makes the next pass record a new traffic baseline.
        trafficMonitor.started = false;
        trafficMonitor.txTraffic = 0L;
        trafficMonitor.rxTraffic = 0L;
        trafficMonitor.lastRxBytes = 0L;
        trafficMonitor.currentRxBytes = 0L;
        trafficMonitor.lastTxBytes = 0L;
        trafficMonitor.currentTxBytes = 0L;
    }

    /**
     * Called from snapshotStats under lock and from ReportTask. Each section writes into one
     * JSONObject, and a non-empty result is posted to the shared worker as an UploadTask.
     */
    final void reportStats() {
        try {
            JSONObject json = new JSONObject();
            for (ReportSection reporter : statsReporters) {
                reporter.writeTo(json);
            }
            String string = json.toString();
            if (StringHelper.isNotEmpty(string)) {
                TaskRunner.post(Workers.getInstance().worker, new UploadTask(this, string));
            }
        } catch (Exception e) {
            // Any failure while the sections are written discards the accumulated history through
            // reset().
            e.printStackTrace();
            reset();
        }
    }

    public final void log(String log) {
        logPrinter.println(log);
    }

    /**
     * Printer used for all period log lines: it writes to Trace.debug when DEBUG is off and to a
     * FileLogger on the worker when DEBUG is on.
     */
    static final class LogPrinter implements Printer {
        FileLogger fileLog;

        LogPrinter() {
            if (DEBUG) {
                fileLog = FileLogger.create(EngineGlobals.appContext, "nrtc_statistics.log", Workers.getInstance().worker);
            }
        }

        @Override
        public void println(String s) {
            if (!DEBUG) {
                Trace.debug("StatisticsMonitor", s);
                return;
            }

            // The file log is null once stop() has closed it, so later lines are dropped.
            if (fileLog != null) {
                fileLog.log("StatisticsMonitor", s);
            }
        }
    }
}
