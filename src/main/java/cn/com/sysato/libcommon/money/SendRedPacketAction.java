/*
 * Stateless Action0 held as one shared instance; calling it runs the static
 * ConfirmAmountActivity.lambda_SendRedPacket_9.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class SendRedPacketAction implements Action0 {
    private static final SendRedPacketAction instance = new SendRedPacketAction();

    private SendRedPacketAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_SendRedPacket_9();
    }
}
