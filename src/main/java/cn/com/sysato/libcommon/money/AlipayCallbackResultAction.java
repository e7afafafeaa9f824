/*
 * Wraps a ConfirmAmountActivity in an Action1 that casts each received value to String and hands
 * it to that activity's lambda_tradeOrderFromBizByAlipayCallback_4.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class AlipayCallbackResultAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private AlipayCallbackResultAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new AlipayCallbackResultAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new AlipayCallbackResultAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_tradeOrderFromBizByAlipayCallback_4((String) p1);
    }
}
