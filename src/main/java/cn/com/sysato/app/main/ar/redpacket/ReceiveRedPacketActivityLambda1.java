/*
 * Adapts a ReceiveRedPacketActivity into a Runnable whose run() calls the activity's
 * _lambda$ShowRedPacket$0 method.
 */
package cn.com.sysato.app.main.ar.redpacket;

final class ReceiveRedPacketActivityLambda1 implements Runnable {
    /**
     * Held so run() can reach the activity later.
     */
    private final ReceiveRedPacketActivity activity;

    ReceiveRedPacketActivityLambda1(ReceiveRedPacketActivity receiveRedPacketActivity) {
        this.activity = receiveRedPacketActivity;
    }

    @Override
    public void run() {
        this.activity._lambda$ShowRedPacket$0();
    }
}
