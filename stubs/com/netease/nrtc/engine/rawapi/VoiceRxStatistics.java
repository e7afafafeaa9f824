// Stand-in for the NetEase nrtc SDK's internal received-voice counters of one uid (not served by nrtc 3.2.0).
package com.netease.nrtc.engine.rawapi;

public class VoiceRxStatistics implements Cloneable {
    public int gapPacketCount, normalPacketCount, plcPacketCount, outOfDatePacketCount, freezeSessionRate;
    public int gapPacketCountPeriod, normalPacketCountPeriod, plcPacketCountPeriod, outOfDatePacketCountPeriod,
            freezeSessionRatePeriod;
    public long joinedTimestamp, sessionDuration;

    public Object clone() {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }

    public String toString() {
        return "VoiceRxStatistics{gap=" + gapPacketCount + ", normal=" + normalPacketCount + ", plc=" + plcPacketCount
                + ", freezeSessionRate=" + freezeSessionRate + ", duration=" + sessionDuration + "}";
    }
}
