/*
 * Bundles a SpiritRechargeActivity, a PswInputView and two strings into an RxJava Action1 that
 * hands each emitted String to the activity along with those captured values. Unlike the stateless
 * actions, lambdaFactory$ builds a new object on every call, because each one keeps its own view
 * and strings.
 */
package cn.com.sysato.libcommon.money.spirit;

import cn.com.sysato.libcommon.view.PswInputView;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final /* synthetic */ class SpiritRechargeActivityLambda10 implements Action1 {
    private final SpiritRechargeActivity activity;
    private final String otherText;
    private final String text;
    private final PswInputView view;

    private SpiritRechargeActivityLambda10(SpiritRechargeActivity spiritRechargeActivity, PswInputView pswInputView, String text, String otherText) {
        this.activity = spiritRechargeActivity;
        this.view = pswInputView;
        this.text = text;
        this.otherText = otherText;
    }

    private static Action1 get(SpiritRechargeActivity spiritRechargeActivity, PswInputView pswInputView, String text, String otherText) {
        return new SpiritRechargeActivityLambda10(spiritRechargeActivity, pswInputView, text, otherText);
    }

    /**
     * The argument order here matches the constructor, and call later passes view, text and
     * otherText to the activity in that same order.
     */
    public static Action1 lambdaFactory$(SpiritRechargeActivity spiritRechargeActivity, PswInputView pswInputView, String text, String otherText) {
        return new SpiritRechargeActivityLambda10(spiritRechargeActivity, pswInputView, text, otherText);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast only succeeds if the source emits Strings. Any other item type throws
        // ClassCastException at this point, before the activity method runs.
        this.activity._lambda$CheckOldPayPwd$9(this.view, this.text, this.otherText, (String) obj);
    }
}
