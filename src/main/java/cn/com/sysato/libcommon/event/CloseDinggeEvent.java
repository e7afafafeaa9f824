package cn.com.sysato.libcommon.event;

/**
 * 顶格发布完成：关掉发布路上的页面
 */
public class CloseDinggeEvent {
}
