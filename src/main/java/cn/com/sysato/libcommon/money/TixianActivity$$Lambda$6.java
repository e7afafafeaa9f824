/*
 * Binds a TixianActivity and a PswInputView into an RxJava Action1 that hands each received
 * Throwable, together with the captured view, to the activity's _lambda$CheckOldPayPwd$5.
 */
package cn.com.sysato.libcommon.money;

import cn.com.sysato.libcommon.view.PswInputView;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class TixianActivity$$Lambda$6 implements Action1 {
    /**
     * Both references are set once at construction and held for as long as this action is
     * referenced.
     */
    private final TixianActivity arg$1;
    private final PswInputView arg$2;

    private TixianActivity$$Lambda$6(TixianActivity tixianActivity, PswInputView pswInputView) {
        this.arg$1 = tixianActivity;
        this.arg$2 = pswInputView;
    }

    private static Action1 get$Lambda(TixianActivity tixianActivity, PswInputView pswInputView) {
        return new TixianActivity$$Lambda$6(tixianActivity, pswInputView);
    }

    public static Action1 lambdaFactory$(TixianActivity tixianActivity, PswInputView pswInputView) {
        return new TixianActivity$$Lambda$6(tixianActivity, pswInputView);
    }

    @LambdaForm$Hidden
    public void call(Object obj) {
        // The view is passed first and the Throwable second; a value that is not a Throwable
        // throws ClassCastException.
        this.arg$1._lambda$CheckOldPayPwd$5(this.arg$2, (Throwable) obj);
    }
}
