/*
 * Stateless no-argument callback that runs the static ConfirmAmountActivity.lambda_Alipay_12;
 * every caller of lambdaFactory$ gets the one shared instance.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class AlipayAction implements Action0 {
    private static final AlipayAction instance = new AlipayAction();

    private AlipayAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_Alipay_12();
    }
}
