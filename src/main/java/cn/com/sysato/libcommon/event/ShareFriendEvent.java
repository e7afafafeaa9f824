/*
 * Wraps one DynamicBase in a public field that the constructor sets.
 */
package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

public class ShareFriendEvent {
    public DynamicBase dynamicBase;

    public ShareFriendEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
