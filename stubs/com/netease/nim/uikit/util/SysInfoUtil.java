// Stand-in for the NetEase IM demo's SysInfoUtil (com.netease.nim.uikit.util.SysInfoUtil, held by no file of
// the project): tells whether the app's task was already running and is only being brought back.
package com.netease.nim.uikit.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SysInfoUtil {

    /** app 的任务栈已在运行（除当前界面外还有别的界面）时返回 true */
    public static boolean stackResumed(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ActivityManager.RunningTaskInfo task = tasks.get(0);
        return task.numActivities > 1 && task.baseActivity != null
                && context.getPackageName().equals(task.baseActivity.getPackageName());
    }
}
