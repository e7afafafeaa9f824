package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 从动态详情删除的一条企业动态
 */
public class DeleteCompanyStateEvent {
    public DynamicBase dynamicBase;

    public DeleteCompanyStateEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
