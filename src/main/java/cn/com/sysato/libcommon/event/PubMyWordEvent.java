package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 发布个人世界圈动态
 */
public class PubMyWordEvent {
    public DynamicBase dynamicBase;

    public PubMyWordEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
