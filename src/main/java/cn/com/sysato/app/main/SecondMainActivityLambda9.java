/*
 * Action1 bound to one SecondMainActivity that casts each value to String and passes it to that
 * activity's _lambda$Logout$8.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class SecondMainActivityLambda9 implements Action1 {
    private final SecondMainActivity activity;

    private SecondMainActivityLambda9(SecondMainActivity secondMainActivity) {
        this.activity = secondMainActivity;
    }

    private static Action1 getLambda(SecondMainActivity secondMainActivity) {
        return new SecondMainActivityLambda9(secondMainActivity);
    }

    /**
     * Returns a fresh wrapper per call, because each one holds the given activity.
     */
    public static Action1 lambdaFactory(SecondMainActivity secondMainActivity) {
        return new SecondMainActivityLambda9(secondMainActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$Logout$8((String) obj);
    }
}
