/*
 * Stateless Action0 kept as one shared instance; calling it runs the static
 * ConfirmAmountActivity.lambda_DibsPayCallBack_21 with no arguments.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class DibsPayCallBackAction implements Action0 {
    private static final DibsPayCallBackAction instance = new DibsPayCallBackAction();

    private DibsPayCallBackAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_DibsPayCallBack_21();
    }
}
