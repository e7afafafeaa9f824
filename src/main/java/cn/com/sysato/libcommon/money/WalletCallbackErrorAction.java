/*
 * Keeps one ConfirmAmountActivity and, on call, casts the argument to Throwable and forwards it to
 * that activity's lambda_tradeOrderFromBizByWalletCallback_8.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class WalletCallbackErrorAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private WalletCallbackErrorAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new WalletCallbackErrorAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new WalletCallbackErrorAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_tradeOrderFromBizByWalletCallback_8((Throwable) p1);
    }
}
