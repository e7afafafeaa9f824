// Stand-in for the NetEase nrtc SDK's internal statistics history of a session (not served): the last 30 periods' samples and the
// session's state, written into the report; the native engine, not rebuilt, would fill the period samples.
package com.netease.nrtc.statistics.report;

import android.util.LongSparseArray;

import com.netease.nrtc.engine.rawapi.VideoRxStatistics;
import com.netease.nrtc.engine.rawapi.VoiceRxStatistics;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsHistory implements ReportSection {
    public interface StatsListener {
    }

    public static class UidStats {
        public int[] rxAudioDecoderRate = new int[30], rxVideoDecoderRate = new int[30];
        public int[] rxAudioNetworkRate = new int[30], rxVideoNetworkRate = new int[30];
        public int[] rxAudioSourcePktDecodeRate = new int[30], rxAudioFecPktDecodeRate = new int[30];
        public int[] rxVideoISourcePktDecodeRate = new int[30], rxVideoIFecPktDecodeRate = new int[30];
        public int[] rxVideoPSourcePktDecodeRate = new int[30], rxVideoPFecPktDecodeRate = new int[30];
        public int[][] recorderDistribution = new int[30][];
    }

    public static class PeriodStats {
        public int qosSetFps, qosSetRate, qosSetResRate, txAudioEncoderRate, txAudioNetworkRate, txVideoEncoderRate,
                txVideoNetworkRate, videoIFrameK, videoIFrameN, videoPFrameK, videoPFrameN, audioK, audioN, captureFps,
                videoDelayNewBitrate, videoRttAndLostNewBitrate, upstreamBandwidth, paddingSendBitrate;
        public int[] txLostDistribution;
        public String resolution;

        public void reset() {
            qosSetFps = qosSetRate = qosSetResRate = txAudioEncoderRate = txAudioNetworkRate = txVideoEncoderRate = 0;
            txVideoNetworkRate = videoIFrameK = videoIFrameN = videoPFrameK = videoPFrameN = audioK = audioN = 0;
            captureFps = videoDelayNewBitrate = videoRttAndLostNewBitrate = upstreamBandwidth = paddingSendBitrate = 0;
            txLostDistribution = null;
            resolution = null;
        }
    }

    public final StatsListener periodListener = new StatsListener() {
    };
    public final PacketRateCounter txVideoCounter = new PacketRateCounter(), txAudioCounter = new PacketRateCounter(),
            rxVideoCounter = new PacketRateCounter(), rxAudioCounter = new PacketRateCounter();
    public final LongSparseArray<PacketRateCounter> rxAudioCounters = new LongSparseArray<>(),
            rxVideoCounters = new LongSparseArray<>();
    public final LongSparseArray<UidStats> uidStats = new LongSparseArray<>();
    public final int[] txRateHistory = new int[30], rxRateHistory = new int[30], rttHistory = new int[30],
            lossHistory = new int[30], txAudioPacketRates = new int[30], txVideoPacketRates = new int[30];
    @SuppressWarnings("unchecked")
    public final LongSparseArray<VoiceRxStatistics>[] voiceRxHistory = new LongSparseArray[30];
    @SuppressWarnings("unchecked")
    public final LongSparseArray<VideoRxStatistics>[] videoRxHistory = new LongSparseArray[30];
    public final PeriodStats[] periodStats = new PeriodStats[30];
    public boolean connected, audioEnabled, videoEnabled;
    public String serverAddress = "0.0.0.0", channelName = "", sessionId = "";
    public int statusCode = 200, tick, txAudioSentBitrate, txVideoSentBitrate;
    public long startTimestamp, endTimestamp, rxBytes, txBytes;

    public StatsHistory() {
        for (int i = 0; i < periodStats.length; i++) periodStats[i] = new PeriodStats();
    }

    public static String formatDistribution(int[] distribution) {
        return distribution == null ? null : Arrays.toString(distribution);
    }

    public void writeTo(JSONObject json) throws JSONException {
        json.put("channel", channelName).put("session", sessionId).put("server", serverAddress)
                .put("code", statusCode).put("rx", rxBytes).put("tx", txBytes).put("ticks", tick);
    }
}
