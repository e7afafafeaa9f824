// Stand-in for the NetEase nrtc SDK's internal per-uid session result (not served by nrtc 3.2.0).
package com.netease.nrtc.sdk.common.statistics;

public class RtcStats {
    public long uid, duration;
    public int freezeSessionRate;
}
