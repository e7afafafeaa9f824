/*
 * Holds one mutable int count, set by the constructor and replaceable through the setter, with no
 * range check.
 */
package cn.com.sysato.app.main.ar.event;

public class NearByRedCount {
    private int mRedNearByCount;

    public NearByRedCount(int count) {
        this.mRedNearByCount = count;
    }

    public int getRedNearByCount() {
        return mRedNearByCount;
    }

    public void setRedNearByCount(int count) {
        this.mRedNearByCount = count;
    }
}
