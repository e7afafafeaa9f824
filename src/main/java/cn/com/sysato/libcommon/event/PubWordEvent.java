package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 发布世界动态
 */
public class PubWordEvent {
    public DynamicBase dynamicBase;

    public PubWordEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
