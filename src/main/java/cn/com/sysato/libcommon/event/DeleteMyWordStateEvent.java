package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 删除个人世界圈动态
 */
public class DeleteMyWordStateEvent {
    public DynamicBase dynamicBase;

    public DeleteMyWordStateEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
