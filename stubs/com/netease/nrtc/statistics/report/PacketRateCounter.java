// Stand-in for the NetEase nrtc SDK's internal packet rate counter (not served); the native engine, not rebuilt, feeds no packets, so its rates stay 0.
package com.netease.nrtc.statistics.report;

public class PacketRateCounter {
    private int packetRate, bitrate;

    public void update() {
    }

    public void reset() { packetRate = bitrate = 0; }

    public int getPacketRate() { return packetRate; }

    public int getBitrate() { return bitrate; }
}
