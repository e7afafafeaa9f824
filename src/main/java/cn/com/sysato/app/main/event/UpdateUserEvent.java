/*
 * Carries the int id of the user whose data should be refreshed.
 */
package cn.com.sysato.app.main.event;

/**
 * 更新用户数据的事件
 */

public class UpdateUserEvent {
    public int userId;

    public UpdateUserEvent(int userId) {
        this.userId = userId;
    }
}
