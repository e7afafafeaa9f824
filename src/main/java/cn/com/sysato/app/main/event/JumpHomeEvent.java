/*
 * Event object that carries a single int type value to its subscribers.
 */
package cn.com.sysato.app.main.event;

public class JumpHomeEvent {
    public int type;

    public JumpHomeEvent(int type) {
        this.type = type;
    }
}
