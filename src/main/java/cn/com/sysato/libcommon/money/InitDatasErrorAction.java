/*
 * Ties an Action1 to a given ConfirmAmountActivity; calling it casts the argument to Throwable and
 * forwards it to that activity's lambda_initDatas_17.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class InitDatasErrorAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private InitDatasErrorAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new InitDatasErrorAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new InitDatasErrorAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_initDatas_17((Throwable) p1);
    }
}
