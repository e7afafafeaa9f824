/*
 * Wraps one ConfirmAmountActivity so that calling this Action1 casts the argument to String and
 * passes it to that activity's lambda_resultPayCallBack_25.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action1;

final class ResultPayCallBackResultAction implements Action1 {
    private final ConfirmAmountActivity activity;

    private ResultPayCallBackResultAction(ConfirmAmountActivity activity) {
        this.activity = activity;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity) {

        return new ResultPayCallBackResultAction(activity);
    }

    /**
     * A new wrapper is created per call, each holding its own activity reference.
     */
    public static Action1 lambdaFactory$(ConfirmAmountActivity activity) {

        return new ResultPayCallBackResultAction(activity);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_resultPayCallBack_25((String) p1);
    }
}
