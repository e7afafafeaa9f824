/*
 * Keeps a reference to one ConfirmAmountActivity and, when called, casts the argument to Throwable
 * and passes it to that activity's lambda_DibsPayCallBack_23.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class DibsPayCallBackErrorAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private DibsPayCallBackErrorAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new DibsPayCallBackErrorAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new DibsPayCallBackErrorAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_DibsPayCallBack_23((Throwable) p1);
    }
}
