/*
 * Holds a DynamicBase and an int position in public mutable fields. The constructor takes the
 * position first, then the object.
 */
package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

public class RefreshWordEvent {
    public DynamicBase dynamicBase;
    public int position;

    public RefreshWordEvent(int position, DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
        this.position = position;
    }
}
