package cn.com.sysato.app.main.event;

/**
 * 用来关闭并清理用户详细页
 */

public class FinishUserHomePageEvent {
}
