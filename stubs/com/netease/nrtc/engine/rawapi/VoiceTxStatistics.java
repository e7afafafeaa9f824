// Stand-in for the NetEase nrtc SDK's internal sent-voice statistics (not served by nrtc 3.2.0): when the session was joined.
package com.netease.nrtc.engine.rawapi;

public class VoiceTxStatistics {
    public long joinedTimestamp;
}
