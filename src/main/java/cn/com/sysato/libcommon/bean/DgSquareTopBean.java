/*
 * Holds two int counts, people_num and dg_num, filled by the two-argument constructor or by the
 * setters.
 */
package cn.com.sysato.libcommon.bean;

public class DgSquareTopBean {

    /**
     * people_num : 100
     * dg_num : 100000
     */

    private int people_num;
    /**
     * Both counts are int, so they cannot exceed 2147483647 and default to 0 when unset.
     */
    private int dg_num;

    public DgSquareTopBean() {
    }

    public DgSquareTopBean(int people_num, int dg_num) {
        this.people_num = people_num;
        this.dg_num = dg_num;
    }

    public int getPeople_num() {
        return people_num;
    }

    public void setPeople_num(int people_num) {
        this.people_num = people_num;
    }

    public int getDg_num() {
        return dg_num;
    }

    public void setDg_num(int dg_num) {
        this.dg_num = dg_num;
    }
}
