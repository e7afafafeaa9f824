/*
 * Keeps one ConfirmAmountActivity and, on call, casts the argument to String and forwards it to
 * that activity's lambda_tradeOrderFromBizByWalletCallback_7.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class WalletCallbackResultAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private WalletCallbackResultAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new WalletCallbackResultAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new WalletCallbackResultAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_tradeOrderFromBizByWalletCallback_7((String) p1);
    }
}
