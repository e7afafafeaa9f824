/*
 * Keeps a reference to one ConfirmAmountActivity and, when called, casts the argument to String
 * and passes it to that activity's lambda_DibsPayCallBack_22.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class DibsPayCallBackResultAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private DibsPayCallBackResultAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new DibsPayCallBackResultAction(activity);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new DibsPayCallBackResultAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_DibsPayCallBack_22((String) p1);
    }
}
