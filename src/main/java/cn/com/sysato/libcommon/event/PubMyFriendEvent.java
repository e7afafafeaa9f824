package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 发布个人好友圈动态
 */
public class PubMyFriendEvent {
    public DynamicBase dynamicBase;

    public PubMyFriendEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
