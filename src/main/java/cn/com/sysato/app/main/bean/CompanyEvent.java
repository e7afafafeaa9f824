/*
 * Wraps one public int index, assigned by the only constructor.
 */
package cn.com.sysato.app.main.bean;

public class CompanyEvent {
    public int index;
    public CompanyEvent(int index){

        this.index=index;
    }
}
