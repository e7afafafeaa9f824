/*
 * Holds a ConfirmAmountActivity and, when called, casts its argument to Throwable and forwards it
 * to the activity's lambda_SendRedPacket_11.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class SendRedPacketErrorAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private SendRedPacketErrorAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new SendRedPacketErrorAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new SendRedPacketErrorAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_SendRedPacket_11((Throwable) p1);
    }
}
