/*
 * Holds a result flag and a list of FreezeBase.FreezeBaseBean.FreezeSeriesBean entries.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class NearStoryBean {

    private boolean result;
    private List<FreezeBase.FreezeBaseBean.FreezeSeriesBean> freezeSeriess;

    public boolean isResult() {
        return result;
    }

    public List<FreezeBase.FreezeBaseBean.FreezeSeriesBean> getFreezeSeriess() {
        return freezeSeriess;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    /**
     * Writes the freezeSeriess field, although its name differs from the getter's name,
     * getFreezeSeriess.
     */
    public void setFreezeSeries(List<FreezeBase.FreezeBaseBean.FreezeSeriesBean> freezeSeriess) {
        this.freezeSeriess = freezeSeriess;
    }
}
