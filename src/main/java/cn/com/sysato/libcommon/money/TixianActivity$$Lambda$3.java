/*
 * Stateless RxJava Action1 that passes each Throwable it receives to the static
 * TixianActivity._lambda$QueryAlipayAccount$2.
 */
package cn.com.sysato.libcommon.money;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class TixianActivity$$Lambda$3 implements Action1 {
    /**
     * One shared instance suffices because nothing is captured.
     */
    private static final TixianActivity$$Lambda$3 instance = new TixianActivity$$Lambda$3();

    private TixianActivity$$Lambda$3() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        TixianActivity._lambda$QueryAlipayAccount$2((Throwable) obj);
    }
}
