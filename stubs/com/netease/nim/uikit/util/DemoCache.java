// Stand-in for the NetEase IM demo's DemoCache (com.netease.nim.uikit.util.DemoCache, held by no file of the
// project): the IM account logged in in this process and the app's default status bar notification settings.
package com.netease.nim.uikit.util;

import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class DemoCache {

    private static String account;
    private static StatusBarNotificationConfig notificationConfig;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        DemoCache.account = account;
    }

    /** app 默认的状态栏提醒配置（首次取时建立） */
    public static synchronized StatusBarNotificationConfig getNotificationConfig() {
        if (notificationConfig == null) {
            notificationConfig = new StatusBarNotificationConfig();
        }
        return notificationConfig;
    }

    /** the application's context */
    public static android.content.Context getContext() {
        return com.netease.nimlib.cloud.ImCloud.appContext();
    }
}
