/*
 * Lets RxJava call a no-argument static method of SpiritRechargeActivity through the Action0
 * interface.
 */
package cn.com.sysato.libcommon.money.spirit;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final /* synthetic */ class SpiritRechargeActivityLambda4 implements Action0 {
    /**
     * The instance is stateless, so it is created once with the class and shared across all
     * lambdaFactory$ calls.
     */
    private static final SpiritRechargeActivityLambda4 instance = new SpiritRechargeActivityLambda4();

    private SpiritRechargeActivityLambda4() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        SpiritRechargeActivity._lambda$payMethod$3();
    }
}
