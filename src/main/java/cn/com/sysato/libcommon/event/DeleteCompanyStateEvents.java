package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 从企业动态列表删除的一条企业动态
 */
public class DeleteCompanyStateEvents {
    public DynamicBase dynamicBase;

    public DeleteCompanyStateEvents(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
