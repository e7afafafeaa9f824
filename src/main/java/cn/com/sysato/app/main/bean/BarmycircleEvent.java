/*
 * Carries one public int index, set by its only constructor.
 */
package cn.com.sysato.app.main.bean;

public class BarmycircleEvent {
    public int index;
    public BarmycircleEvent(int index){

        this.index=index;
    }
}
