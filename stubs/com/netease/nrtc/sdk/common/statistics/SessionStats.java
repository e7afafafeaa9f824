// Stand-in for the NetEase nrtc SDK's internal session statistics (not served by nrtc 3.2.0).
package com.netease.nrtc.sdk.common.statistics;

public class SessionStats {
    public long rxBytes, txBytes, sessionDuration, sysMemoryAvailable, appMemoryUse;
    public int audioFreeze, audioGapPacket, audioTotalPacket, sysCpuRate, appCpuRate, appCpuFreq;
    public int rxAudioPacketsPerSecond, txAudioPacketsPerSecond, txAudioEncodedBitrate, txAudioSentBitrate;
    public int rxVideoPacketsPerSecond, txVideoPacketsPerSecond, txVideoEncodedBitrate, txVideoSentBitrate;

    public String toString() {
        return "SessionStats{rxBytes=" + rxBytes + ", txBytes=" + txBytes + ", duration=" + sessionDuration
                + ", audioFreeze=" + audioFreeze + ", audioGapPacket=" + audioGapPacket + ", audioTotalPacket="
                + audioTotalPacket + "}";
    }
}
