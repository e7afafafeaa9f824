/*
 * Carries an int type and a picture string together to subscribers.
 */
package cn.com.sysato.app.main.event;

public class SetMainBgResultEvent {
    public int type;
    public String pic;

    public SetMainBgResultEvent(int type, String pic) {
        this.type = type;
        this.pic = pic;
    }
}
