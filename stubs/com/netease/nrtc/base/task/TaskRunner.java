// Stand-in for the NetEase nrtc SDK's internal task runner (not served), for its statistics monitor: runs a task on a worker's handler.
package com.netease.nrtc.base.task;

import android.os.Handler;

public final class TaskRunner {
    public static void post(Handler worker, Runnable task) {
        worker.post(task);
    }
}
