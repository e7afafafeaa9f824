/*
 * Carries one public int id, set by its only constructor.
 */
package cn.com.sysato.app.main.bean;

public class DeleteEvent {
    public int id;
    public DeleteEvent(int id){

        this.id=id;
    }

}
