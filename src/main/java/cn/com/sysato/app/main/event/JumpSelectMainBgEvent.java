package cn.com.sysato.app.main.event;

/**
 * 跳转至选择背景界面
 */

public class JumpSelectMainBgEvent {
}
