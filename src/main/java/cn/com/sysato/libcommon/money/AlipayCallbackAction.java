/*
 * Holds a single stateless Action0 which, when called, runs the static
 * ConfirmAmountActivity.lambda_tradeOrderFromBizByAlipayCallback_3 with no arguments, so
 * lambdaFactory$ can keep handing out the same object.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class AlipayCallbackAction implements Action0 {
    private static final AlipayCallbackAction instance = new AlipayCallbackAction();

    private AlipayCallbackAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_tradeOrderFromBizByAlipayCallback_3();
    }
}
