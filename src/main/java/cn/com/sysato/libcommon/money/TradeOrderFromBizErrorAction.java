/*
 * Binds an Action1 to one ConfirmAmountActivity; calling it casts the received argument to
 * Throwable and passes it to that activity's lambda_tradeOrderFromBiz_2.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class TradeOrderFromBizErrorAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private TradeOrderFromBizErrorAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new TradeOrderFromBizErrorAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new TradeOrderFromBizErrorAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_tradeOrderFromBiz_2((Throwable) p1);
    }
}
