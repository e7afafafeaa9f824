/*
 * Binds a TixianActivity, a double and a String into an RxJava Action1 that calls the activity's
 * _lambda$ApplyWithdrawals$7 with the double, the String and then the emitted value cast to
 * String.
 */
package cn.com.sysato.libcommon.money;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class TixianActivity$$Lambda$8 implements Action1 {
    /**
     * The arg$ fields are numbered by argument position, so arg$2 is passed before arg$3.
     */
    private final double arg$2;
    private final TixianActivity arg$1;
    private final String arg$3;

    private TixianActivity$$Lambda$8(TixianActivity tixianActivity, double d, String str) {
        this.arg$1 = tixianActivity;
        this.arg$2 = d;
        this.arg$3 = str;
    }

    private static Action1 get$Lambda(TixianActivity tixianActivity, double d, String str) {
        return new TixianActivity$$Lambda$8(tixianActivity, d, str);
    }

    public static Action1 lambdaFactory$(TixianActivity tixianActivity, double d, String str) {
        return new TixianActivity$$Lambda$8(tixianActivity, d, str);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        this.arg$1._lambda$ApplyWithdrawals$7(this.arg$2, this.arg$3, (String) obj);
    }
}
