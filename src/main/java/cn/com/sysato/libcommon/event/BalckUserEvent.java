package cn.com.sysato.libcommon.event;

/** 黑名单已取到 */
public class BalckUserEvent {
}
