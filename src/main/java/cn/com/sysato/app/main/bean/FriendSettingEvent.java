/*
 * Has no fields or methods; only its class identifies it.
 */
package cn.com.sysato.app.main.bean;

public class FriendSettingEvent {
}
