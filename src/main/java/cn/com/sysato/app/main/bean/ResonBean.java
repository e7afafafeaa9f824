/*
 * Pairs an int id with a reson string. Its only constructor takes both, so Java supplies no
 * no-argument constructor.
 */
package cn.com.sysato.app.main.bean;

public class ResonBean {
    private int id;
    private String reson;

    public ResonBean(int id, String reson) {
        this.id = id;
        this.reson = reson;
    }

    public int getId() {
        return id;
    }

    public String getReson() {
        return reson;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReson(String reson) {
        this.reson = reson;
    }
}
