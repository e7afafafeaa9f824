/*
 * Holds a ConfirmAmountActivity and, on call, casts the single argument to String and passes it to
 * that activity's lambda_Alipay_13.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class AlipayResultAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private AlipayResultAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new AlipayResultAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new AlipayResultAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_Alipay_13((String) p1);
    }
}
