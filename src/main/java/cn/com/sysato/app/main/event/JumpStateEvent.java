/*
 * Empty event class, so receiving it is the whole signal to subscribers.
 */
package cn.com.sysato.app.main.event;

public class JumpStateEvent {
}
