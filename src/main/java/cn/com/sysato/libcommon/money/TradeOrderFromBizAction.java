/*
 * Shared stateless Action0 whose call invokes the static
 * ConfirmAmountActivity.lambda_tradeOrderFromBiz_0; lambdaFactory$ always hands out the same
 * object.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class TradeOrderFromBizAction implements Action0 {
    private static final TradeOrderFromBizAction instance = new TradeOrderFromBizAction();

    private TradeOrderFromBizAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_tradeOrderFromBiz_0();
    }
}
