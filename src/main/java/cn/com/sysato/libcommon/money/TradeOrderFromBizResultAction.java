/*
 * Binds an Action1 to one ConfirmAmountActivity; calling it casts the received argument to String
 * and passes it to that activity's lambda_tradeOrderFromBiz_1.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class TradeOrderFromBizResultAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private TradeOrderFromBizResultAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new TradeOrderFromBizResultAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new TradeOrderFromBizResultAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_tradeOrderFromBiz_1((String) p1);
    }
}
