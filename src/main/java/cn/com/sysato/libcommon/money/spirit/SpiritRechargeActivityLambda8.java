/*
 * Binds one SpiritRechargeActivity into an RxJava Action1, so each String an Rx source emits is
 * delivered to that activity's instance method. lambdaFactory$ makes a fresh wrapper for each
 * activity passed in.
 */
package cn.com.sysato.libcommon.money.spirit;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class SpiritRechargeActivityLambda8 implements Action1 {
    private final SpiritRechargeActivity activity;

    private SpiritRechargeActivityLambda8(SpiritRechargeActivity spiritRechargeActivity) {
        this.activity = spiritRechargeActivity;
    }

    private static Action1 get(SpiritRechargeActivity spiritRechargeActivity) {
        return new SpiritRechargeActivityLambda8(spiritRechargeActivity);
    }

    public static Action1 lambdaFactory$(SpiritRechargeActivity spiritRechargeActivity) {
        return new SpiritRechargeActivityLambda8(spiritRechargeActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The emitted item is cast to String. A source that emits another type fails here with
        // ClassCastException.
        this.activity._lambda$resultPayCallBack$7((String) obj);
    }
}
