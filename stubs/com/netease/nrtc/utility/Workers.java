// Stand-in for the NetEase nrtc SDK's internal worker threads (not served): one background worker.
package com.netease.nrtc.utility;

import android.os.Handler;
import android.os.HandlerThread;

public final class Workers {
    private static Workers instance;
    public final Handler worker;

    private Workers() {
        HandlerThread thread = new HandlerThread("nrtc_worker");
        thread.start();
        worker = new Handler(thread.getLooper());
    }

    public static synchronized Workers getInstance() {
        if (instance == null) instance = new Workers();
        return instance;
    }
}
