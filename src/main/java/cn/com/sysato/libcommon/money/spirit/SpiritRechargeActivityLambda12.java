/*
 * Exposes a no-argument static method of SpiritRechargeActivity as an RxJava Action0 for use as an
 * Rx callback.
 */
package cn.com.sysato.libcommon.money.spirit;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final /* synthetic */ class SpiritRechargeActivityLambda12 implements Action0 {
    /**
     * There are no fields, so one eagerly created instance is reused by every caller of
     * lambdaFactory$.
     */
    private static final SpiritRechargeActivityLambda12 instance = new SpiritRechargeActivityLambda12();

    private SpiritRechargeActivityLambda12() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        SpiritRechargeActivity._lambda$payWalletCallback$11();
    }
}
