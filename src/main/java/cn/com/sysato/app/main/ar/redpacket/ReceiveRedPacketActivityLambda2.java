/*
 * Adapts a ReceiveRedPacketActivity into a Runnable whose run() calls the activity's
 * _lambda$hideSplash$1 method.
 */
package cn.com.sysato.app.main.ar.redpacket;

final class ReceiveRedPacketActivityLambda2 implements Runnable {
    /**
     * Held so run() can reach the activity later.
     */
    private final ReceiveRedPacketActivity activity;

    ReceiveRedPacketActivityLambda2(ReceiveRedPacketActivity receiveRedPacketActivity) {
        this.activity = receiveRedPacketActivity;
    }

    @Override
    public void run() {
        this.activity._lambda$hideSplash$1();
    }
}
