package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

public class AddWordEvent {
    public DynamicBase dynamicBase;

    public AddWordEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
