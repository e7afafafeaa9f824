/*
 * Bundles a SpiritRechargeActivity and a PswInputView into an RxJava Action1 that hands a received
 * Throwable, together with the view, to the activity. A new object is built on each lambdaFactory$
 * call, since each one keeps its own references.
 */
package cn.com.sysato.libcommon.money.spirit;

import cn.com.sysato.libcommon.view.PswInputView;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class SpiritRechargeActivityLambda11 implements Action1 {
    private final SpiritRechargeActivity activity;
    private final PswInputView view;

    private SpiritRechargeActivityLambda11(SpiritRechargeActivity spiritRechargeActivity, PswInputView pswInputView) {
        this.activity = spiritRechargeActivity;
        this.view = pswInputView;
    }

    private static Action1 get(SpiritRechargeActivity spiritRechargeActivity, PswInputView pswInputView) {
        return new SpiritRechargeActivityLambda11(spiritRechargeActivity, pswInputView);
    }

    public static Action1 lambdaFactory$(SpiritRechargeActivity spiritRechargeActivity, PswInputView pswInputView) {
        return new SpiritRechargeActivityLambda11(spiritRechargeActivity, pswInputView);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The argument must be a Throwable, as it is in an Rx error callback. Any other type
        // throws ClassCastException here.
        this.activity._lambda$CheckOldPayPwd$10(this.view, (Throwable) obj);
    }
}
