/*
 * Binds one ConfirmAmountActivity to an Action1 whose call casts its argument to Throwable and
 * passes it to that activity's lambda_tradeOrderFromBizByAlipayCallback_5.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class AlipayCallbackErrorAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private AlipayCallbackErrorAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new AlipayCallbackErrorAction(activity);
    }

    /**
     * Each call builds a new wrapper holding the given activity, unlike the stateless Action0
     * classes that share one instance.
     */
    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new AlipayCallbackErrorAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_tradeOrderFromBizByAlipayCallback_5((Throwable) p1);
    }
}
