/*
 * One shared stateless Action0 whose call runs the static
 * ConfirmAmountActivity.lambda_initDatas_15; lambdaFactory$ never creates a new object.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class InitDatasAction implements Action0 {
    private static final InitDatasAction instance = new InitDatasAction();

    private InitDatasAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_initDatas_15();
    }
}
