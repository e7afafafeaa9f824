package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.DynamicBase;

/**
 * 发布的一条企业动态（id 为 "-1"，企业主页上传媒体并发布）
 */
public class PubCompanyEvent {
    public DynamicBase dynamicBase;

    public PubCompanyEvent(DynamicBase dynamicBase) {
        this.dynamicBase = dynamicBase;
    }
}
