/*
 * Binds a TixianActivity, a PswInputView, a double and a String into an RxJava Action1; for each
 * emitted value it calls the activity's _lambda$CheckOldPayPwd$4 with those four captured values
 * in order, followed by the emitted value cast to String.
 */
package cn.com.sysato.libcommon.money;

import cn.com.sysato.libcommon.view.PswInputView;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class TixianActivity$$Lambda$5 implements Action1 {
    /**
     * The arg$ numbers give each value's position in the forwarded call, not the declaration
     * order, so arg$3 (the double) is passed third.
     */
    private final double arg$3;
    private final TixianActivity arg$1;
    private final String arg$4;
    private final PswInputView arg$2;

    private TixianActivity$$Lambda$5(TixianActivity tixianActivity, PswInputView pswInputView, double d, String str) {
        this.arg$1 = tixianActivity;
        this.arg$2 = pswInputView;
        this.arg$3 = d;
        this.arg$4 = str;
    }

    private static Action1 get$Lambda(TixianActivity tixianActivity, PswInputView pswInputView, double d, String str) {
        return new TixianActivity$$Lambda$5(tixianActivity, pswInputView, d, str);
    }

    /**
     * The captured values stay fixed for the life of the returned action.
     */
    public static Action1 lambdaFactory$(TixianActivity tixianActivity, PswInputView pswInputView, double d, String str) {
        return new TixianActivity$$Lambda$5(tixianActivity, pswInputView, d, str);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        this.arg$1._lambda$CheckOldPayPwd$4(this.arg$2, this.arg$3, this.arg$4, (String) obj);
    }
}
