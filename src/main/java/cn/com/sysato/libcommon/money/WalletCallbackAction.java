/*
 * Holds one shared stateless Action0 which, when called, runs the static
 * ConfirmAmountActivity.lambda_tradeOrderFromBizByWalletCallback_6 with no arguments.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class WalletCallbackAction implements Action0 {
    private static final WalletCallbackAction instance = new WalletCallbackAction();

    private WalletCallbackAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_tradeOrderFromBizByWalletCallback_6();
    }
}
