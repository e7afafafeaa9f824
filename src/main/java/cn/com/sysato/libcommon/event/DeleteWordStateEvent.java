package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

public class DeleteWordStateEvent {
    public DynamicBase dynamicBase;

    public DeleteWordStateEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
