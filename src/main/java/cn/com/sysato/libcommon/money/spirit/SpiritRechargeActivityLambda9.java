/*
 * Wraps a no-argument static method of SpiritRechargeActivity as an RxJava Action0 so it can serve
 * as an Rx callback.
 */
package cn.com.sysato.libcommon.money.spirit;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final /* synthetic */ class SpiritRechargeActivityLambda9 implements Action0 {
    /**
     * Nothing is captured, so lambdaFactory$ keeps handing out this one shared instance.
     */
    private static final SpiritRechargeActivityLambda9 instance = new SpiritRechargeActivityLambda9();

    private SpiritRechargeActivityLambda9() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        SpiritRechargeActivity._lambda$CheckOldPayPwd$8();
    }
}
