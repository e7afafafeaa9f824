/*
 * Holds a ConfirmAmountActivity and, when called, casts its argument to String and forwards it to
 * the activity's lambda_SendRedPacket_10.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class SendRedPacketResultAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private SendRedPacketResultAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new SendRedPacketResultAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new SendRedPacketResultAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_SendRedPacket_10((String) p1);
    }
}
