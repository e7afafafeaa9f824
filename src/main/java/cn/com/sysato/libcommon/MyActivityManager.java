package cn.com.sysato.libcommon;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的界面的栈，用于退出登录时关闭所有界面
 */
public class MyActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭除 current 以外的所有界面
     */
    public static void exit(Activity current) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
        if (current != null && !current.isFinishing()) {
            activities.add(current);
        }
    }

    /**
     * 退出登录：关闭所有界面
     */
    public static void loginOut() {
        exit(null);
    }
}
