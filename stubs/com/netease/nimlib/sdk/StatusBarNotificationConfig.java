// Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.StatusBarNotificationConfig, not served): the status
// bar notification settings for incoming messages, kept by NIMClient.updateStatusBarNotificationConfig.
package com.netease.nimlib.sdk;

public class StatusBarNotificationConfig {
    /** 通知铃声的 uri 字符串，null 为系统默认 */
    public String notificationSound;
    /** 是否折叠成一条通知 */
    public boolean notificationFolded;
    /** 是否响铃 */
    public boolean ring = true;
    /** 是否震动 */
    public boolean vibrate = true;
    /** 呼吸灯颜色，-1 为不亮 */
    public int ledARGB = -1;
    /** 呼吸灯亮起时长（毫秒） */
    public int ledOnMs = -1;
    /** 呼吸灯熄灭时长（毫秒） */
    public int ledOffMs = -1;
    /** 角标是否显示 */
    public boolean showBadge = true;
}
