/*
 * Holds the latest-state response of a feed: a result flag, a message, a count and a list of
 * DynamicBase entries.
 */
package cn.com.sysato.app.main.bean;

import cn.com.sysato.libcommon.bean.DynamicBase;

import java.util.List;

/**
 * 朋友圈最新状态
 */

public class TrendStateBean {
    private boolean result;
    /**
     * The count is stored apart from dynamicBases, so it is not taken from the list size and the
     * two may differ.
     */
    private int dynamicMsgsCount;
    private String message;
    private List<DynamicBase> dynamicBases;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setDynamicMsgsCount(int dynamicMsgsCount) {
        this.dynamicMsgsCount = dynamicMsgsCount;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDynamicBases(List<DynamicBase> dynamicBases) {
        this.dynamicBases = dynamicBases;
    }

    public boolean isResult() {
        return result;
    }

    public int getDynamicMsgsCount() {
        return dynamicMsgsCount;
    }

    public String getMessage() {
        return message;
    }

    public List<DynamicBase> getDynamicBases() {
        return dynamicBases;
    }


}
