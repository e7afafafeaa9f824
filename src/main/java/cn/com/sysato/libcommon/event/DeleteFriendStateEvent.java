package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

public class DeleteFriendStateEvent {
    public DynamicBase dynamicBase;

    public DeleteFriendStateEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
