package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 刷新企业动态中的一条
 */
public class RefreshCompanyEvent {
    public DynamicBase dynamicBase;
    public int position;

    public RefreshCompanyEvent(int position, DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
        this.position = position;
    }
}
