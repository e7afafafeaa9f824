/*
 * Holds a time string paired with a list of ArAStatisticalBean entries, with an empty constructor,
 * a full constructor, and a getter and setter for each field.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class ArStatisticalBean {

    private String time;

    private List<ArAStatisticalBean> arAStatisticalBeans;

    public ArStatisticalBean() {

    }

    /**
     * Stores the given list reference without copying, so later changes to that list show through
     * getArAStatisticalBeans.
     */
    public ArStatisticalBean(String time, List<ArAStatisticalBean> arAStatisticalBeans) {
        this.time = time;
        this.arAStatisticalBeans = arAStatisticalBeans;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<ArAStatisticalBean> getArAStatisticalBeans() {
        return arAStatisticalBeans;
    }

    public void setArAStatisticalBeans(List<ArAStatisticalBean> arAStatisticalBeans) {
        this.arAStatisticalBeans = arAStatisticalBeans;
    }
}
