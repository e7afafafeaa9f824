/*
 * Captures a ConfirmAmountActivity and a PswInputView at construction, then on call forwards that
 * view together with the received argument, cast to Throwable, to the activity's
 * lambda_CheckOldPayPwd_20.
 */
package cn.com.sysato.libcommon.money;

import cn.com.sysato.libcommon.view.PswInputView;

import rx.functions.Action1;

final class CheckOldPayPwdErrorAction implements Action1 {
    private final ConfirmAmountActivity activity;
    private final PswInputView view;

    private CheckOldPayPwdErrorAction(ConfirmAmountActivity activity, PswInputView view) {
        this.activity = activity;
        this.view = view;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity, PswInputView view) {

        return new CheckOldPayPwdErrorAction(activity, view);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity, PswInputView view) {

        return new CheckOldPayPwdErrorAction(activity, view);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_CheckOldPayPwd_20(this.view, (Throwable) p1);
    }
}
