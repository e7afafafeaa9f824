// Stand-in for the NetEase nrtc SDK's internal rate tracker (not served); the native engine, not rebuilt, would hand it rate samples.
package com.netease.nrtc.statistics.report;

public class RateTracker {
    public interface RateSampleListener {
    }
}
