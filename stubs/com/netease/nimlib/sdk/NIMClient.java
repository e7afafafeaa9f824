// Stand-in for the NetEase IM SDK entry point (com.netease.nimlib.sdk.NIMClient, not served; the served
// basesdk 3.2.0 is too old and would reach NetEase's cloud): hands out the services, which all work on the
// in-process IM cloud (com.netease.nimlib.cloud.ImCloud), and keeps the notification settings there.
package com.netease.nimlib.sdk;

import com.netease.nimlib.cloud.ImCloud;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    /** 获取服务（每种服务一个实例） */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = services.get(clazz);
        if (service == null) {
            try {
                Constructor<T> constructor = clazz.getDeclaredConstructor();
                constructor.setAccessible(true);
                service = constructor.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no IM service " + clazz.getName(), e);
            }
            services.put(clazz, service);
        }
        return (T) service;
    }

    /** 打开/关闭消息的状态栏提醒 */
    public static void toggleNotification(boolean on) {
        ImCloud.get().setNotificationEnabled(on);
    }

    /** 更新状态栏提醒的配置 */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        ImCloud.get().setNotificationConfig(config);
    }
}
