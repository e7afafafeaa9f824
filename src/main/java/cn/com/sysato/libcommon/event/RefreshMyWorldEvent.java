package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 刷新个人世界圈中的一条动态
 */
public class RefreshMyWorldEvent {
    public DynamicBase dynamicBase;
    public int position;

    public RefreshMyWorldEvent(int position, DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
        this.position = position;
    }
}
