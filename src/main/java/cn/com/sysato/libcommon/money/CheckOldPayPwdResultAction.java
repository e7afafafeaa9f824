/*
 * Captures an activity, a PswInputView and two strings when built, then on call passes all of them
 * plus the received value cast to String to the activity's lambda_CheckOldPayPwd_19.
 */
package cn.com.sysato.libcommon.money;

import cn.com.sysato.libcommon.view.PswInputView;

import rx.functions.Action1;

final class CheckOldPayPwdResultAction implements Action1 {
    private final ConfirmAmountActivity activity;
    private final PswInputView view;
    /**
     * Stored exactly as given to lambdaFactory$ and never changed, so the values seen by the
     * activity are those from construction time.
     */
    private final String firstValue;
    private final String secondValue;

    private CheckOldPayPwdResultAction(ConfirmAmountActivity activity, PswInputView view, String firstValue, String secondValue) {
        this.activity = activity;
        this.view = view;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    private static Action1 get$Lambda(ConfirmAmountActivity activity, PswInputView view, String firstValue, String secondValue) {

        return new CheckOldPayPwdResultAction(activity, view, firstValue, secondValue);
    }

    public static Action1 lambdaFactory$(ConfirmAmountActivity activity, PswInputView view, String firstValue, String secondValue) {

        return new CheckOldPayPwdResultAction(activity, view, firstValue, secondValue);
    }

    @Override
    public void call(Object p1) {

        this.activity.lambda_CheckOldPayPwd_19(this.view, this.firstValue, this.secondValue, (String) p1);
    }
}
