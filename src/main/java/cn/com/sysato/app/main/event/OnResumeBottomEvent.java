/*
 * Carries a single isBottom flag, given in its constructor, to subscribers.
 */
package cn.com.sysato.app.main.event;

public class OnResumeBottomEvent {
    public boolean isBottom;

    public OnResumeBottomEvent(boolean isBottom) {
        this.isBottom = isBottom;
    }
}
