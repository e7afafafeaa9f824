/*
 * Declares an empty class whose instances carry no fields or behaviour.
 */
package cn.com.sysato.app.main.ar.event;

public class DingGeTempEvent {
}
