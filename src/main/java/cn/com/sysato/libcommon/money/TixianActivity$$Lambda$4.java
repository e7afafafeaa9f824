/*
 * Stateless RxJava Action0 that runs the static TixianActivity._lambda$CheckOldPayPwd$3 when
 * invoked, with no arguments.
 */
package cn.com.sysato.libcommon.money;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final /* synthetic */ class TixianActivity$$Lambda$4 implements Action0 {
    /**
     * Every lambdaFactory$ call returns this one object since no state is captured.
     */
    private static final TixianActivity$$Lambda$4 instance = new TixianActivity$$Lambda$4();

    private TixianActivity$$Lambda$4() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public void call() {
        TixianActivity._lambda$CheckOldPayPwd$3();
    }
}
