/*
 * Ties an Action1 to a given ConfirmAmountActivity; calling it casts the argument to String and
 * forwards it to that activity's lambda_initDatas_16.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class InitDatasResultAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private InitDatasResultAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new InitDatasResultAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new InitDatasResultAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_initDatas_16((String) p1);
    }
}
