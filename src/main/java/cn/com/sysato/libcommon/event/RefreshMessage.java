package cn.com.sysato.libcommon.event;

/**
 * 刷新消息列表
 */
public class RefreshMessage {
    public RefreshMessage() {
    }
}
