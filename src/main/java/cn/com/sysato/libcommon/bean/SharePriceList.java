package cn.com.sysato.libcommon.bean;

import java.io.Serializable;

/**
 * 股价（分红池）列表
 */
public class SharePriceList implements Serializable {

    public static class GlobalPoolsBean implements Serializable {
    }
}
