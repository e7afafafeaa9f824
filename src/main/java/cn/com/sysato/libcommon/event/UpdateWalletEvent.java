/*
 * Has no fields, so an instance signals only through its type.
 */
package cn.com.sysato.libcommon.event;

public class UpdateWalletEvent {
    public UpdateWalletEvent() {
    }
}
