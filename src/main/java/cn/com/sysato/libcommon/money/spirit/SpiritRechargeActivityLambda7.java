/*
 * Presents a no-argument static method of SpiritRechargeActivity as an RxJava Action0, so it can
 * be registered as an Rx callback.
 */
package cn.com.sysato.libcommon.money.spirit;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final /* synthetic */ class SpiritRechargeActivityLambda7 implements Action0 {
    /**
     * With nothing captured, a single eagerly created instance can be returned to every caller.
     */
    private static final SpiritRechargeActivityLambda7 instance = new SpiritRechargeActivityLambda7();

    private SpiritRechargeActivityLambda7() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        SpiritRechargeActivity._lambda$resultPayCallBack$6();
    }
}
