/*
 * Wraps one DynamicBase in a public field, in the same shape as ShareFriendEvent.
 */
package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

public class ShareWordEvent {
    public DynamicBase dynamicBase;

    public ShareWordEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
