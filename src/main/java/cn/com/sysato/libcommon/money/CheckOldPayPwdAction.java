/*
 * Shared stateless Action0 whose call invokes the static
 * ConfirmAmountActivity.lambda_CheckOldPayPwd_18; lambdaFactory$ returns the same instance every
 * time.
 */
package cn.com.sysato.libcommon.money;

import rx.functions.Action0;

final class CheckOldPayPwdAction implements Action0 {
    private static final CheckOldPayPwdAction instance = new CheckOldPayPwdAction();

    private CheckOldPayPwdAction() {
    }

    public static Action0 lambdaFactory$() {

        return instance;
    }

    @Override
    public void call() {

        ConfirmAmountActivity.lambda_CheckOldPayPwd_18();
    }
}
