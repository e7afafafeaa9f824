package cn.com.sysato.app.main.event;

/**
 * 当从Top到首页进行跳转
 */

public class JumpMainCenterEvent {
}
