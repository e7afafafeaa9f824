package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 删除个人好友圈动态
 */
public class DeleteMyFriendStateEvent {
    public DynamicBase dynamicBase;

    public DeleteMyFriendStateEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
