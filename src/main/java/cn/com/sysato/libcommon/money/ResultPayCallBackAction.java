/*
 * Single shared stateless Action0; its call runs the static
 * ConfirmAmountActivity.lambda_resultPayCallBack_24 and lambdaFactory$ returns that same instance.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class ResultPayCallBackAction implements Action0 {
    private static final ResultPayCallBackAction instance = new ResultPayCallBackAction();

    private ResultPayCallBackAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_resultPayCallBack_24();
    }
}
