/*
 * Adapts a no-argument static method of SpiritRechargeActivity to RxJava's Action0, so it can be
 * passed where an Rx callback is expected.
 */
package cn.com.sysato.libcommon.money.spirit;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final /* synthetic */ class SpiritRechargeActivityLambda1 implements Action0 {
    /**
     * The action holds no state, so lambdaFactory$ returns this one shared object on every call.
     */
    private static final SpiritRechargeActivityLambda1 instance = new SpiritRechargeActivityLambda1();

    private SpiritRechargeActivityLambda1() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        SpiritRechargeActivity._lambda$getDiscount$0();
    }
}
