package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

public class AddFriendEvent {
    public DynamicBase dynamicBase;

    public AddFriendEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
