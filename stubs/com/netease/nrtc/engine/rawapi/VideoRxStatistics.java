// Stand-in for the NetEase nrtc SDK's internal received-video counters of one uid (not served by nrtc 3.2.0).
package com.netease.nrtc.engine.rawapi;

public class VideoRxStatistics implements Cloneable {
    public int receivePacketCount, decodedPacketCount, receivePacketCountPeriod, decodedPacketCountPeriod;

    public Object clone() {
        try { return super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
}
