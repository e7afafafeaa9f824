/*
 * Holds a ConfirmAmountActivity so that calling this Action1 with an error forwards it, cast to
 * Throwable, to the instance method lambda_Alipay_14 of that activity.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class AlipayErrorAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private AlipayErrorAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new AlipayErrorAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new AlipayErrorAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_Alipay_14((Throwable) p1);
    }
}
