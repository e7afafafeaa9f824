/*
 * Serializable holder of a pool bean and a BigDecimal personalNum. Both are public fields and also
 * have getters and setters. The no-argument constructor leaves both null. The one-argument
 * constructor sets only the pool bean, so personalNum stays null until setPersonalNum is called.
 */
package cn.com.sysato.libcommon.event;

import cn.com.sysato.libcommon.bean.SharePriceList;

import java.io.Serializable;
import java.math.BigDecimal;

public class SharePriceEvent implements Serializable {
    public SharePriceList.GlobalPoolsBean globalPoolsBean;
    public BigDecimal personalNum;

    public BigDecimal getPersonalNum() {
        return personalNum;
    }

    public void setPersonalNum(BigDecimal personalNum) {
        this.personalNum = personalNum;
    }

    public SharePriceEvent() {
    }

    public void setGlobalPoolsBean(SharePriceList.GlobalPoolsBean globalPoolsBean) {
        this.globalPoolsBean = globalPoolsBean;
    }

    public SharePriceList.GlobalPoolsBean getGlobalPoolsBean() {
        return globalPoolsBean;
    }

    /**
     * Callers that need personalNum must still call setPersonalNum after this constructor.
     */
    public SharePriceEvent(SharePriceList.GlobalPoolsBean globalPoolsBean) {
        this.globalPoolsBean = globalPoolsBean;
    }
}
