package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 发布好友圈动态
 */
public class PubFriendEvent {
    public DynamicBase dynamicBase;

    public PubFriendEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
