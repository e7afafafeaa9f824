package cn.com.sysato.libcommon.event;

/**
 * 功能描述：删除了一条收藏，收藏列表刷新
 */
public class DeleteCollectEvent {
}
