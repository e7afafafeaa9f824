/*
 * Adapts a TixianActivity into an RxJava Action1 that forwards each emitted value to the
 * activity's _lambda$QueryAlipayAccount$1.
 */
package cn.com.sysato.libcommon.money;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class TixianActivity$$Lambda$2 implements Action1 {
    private final TixianActivity arg$1;

    private TixianActivity$$Lambda$2(TixianActivity tixianActivity) {
        this.arg$1 = tixianActivity;
    }

    private static Action1 get$Lambda(TixianActivity tixianActivity) {
        return new TixianActivity$$Lambda$2(tixianActivity);
    }

    /**
     * Each call builds a new wrapper bound to the given activity, so separate subscriptions never
     * share one.
     */
    public static Action1 lambdaFactory$(TixianActivity tixianActivity) {
        return new TixianActivity$$Lambda$2(tixianActivity);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // A value that is not a String throws ClassCastException here.
        this.arg$1._lambda$QueryAlipayAccount$1((String) obj);
    }
}
