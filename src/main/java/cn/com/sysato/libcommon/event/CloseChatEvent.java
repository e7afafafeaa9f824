package cn.com.sysato.libcommon.event;

/**
 * 关闭打开着的会话及其设置界面
 */
public class CloseChatEvent {
}
