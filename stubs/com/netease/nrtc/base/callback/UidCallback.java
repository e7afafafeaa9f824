// Stand-in for the NetEase nrtc SDK's internal per-uid callback (not served), for its statistics monitor.
package com.netease.nrtc.base.callback;

public interface UidCallback {
    void onUid(long uid);
}
