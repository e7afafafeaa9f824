/*
 * Event holding one isBottom boolean set through its only constructor.
 */
package cn.com.sysato.app.main.event;

public class OpenBottomEvent {
    public boolean isBottom;

    public OpenBottomEvent( boolean isBottom) {
        this.isBottom = isBottom;
    }
}
