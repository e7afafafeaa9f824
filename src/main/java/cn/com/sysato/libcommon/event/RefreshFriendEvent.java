package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

public class RefreshFriendEvent {
    public DynamicBase dynamicBase;
    public int position;

    public RefreshFriendEvent(int position, DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
        this.position = position;
    }
}
