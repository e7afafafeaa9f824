package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 刷新个人好友圈中的一条动态
 */
public class RefreshMyFriendEvent {
    public DynamicBase dynamicBase;
    public int position;

    public RefreshMyFriendEvent(int position, DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
        this.position = position;
    }
}
