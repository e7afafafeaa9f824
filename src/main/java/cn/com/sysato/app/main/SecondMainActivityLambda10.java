/*
 * Action1 bound to one SecondMainActivity that casts its argument to Throwable and hands it to
 * that activity's _lambda$Logout$9.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class SecondMainActivityLambda10 implements Action1 {
    private final SecondMainActivity activity;

    private SecondMainActivityLambda10(SecondMainActivity secondMainActivity) {
        this.activity = secondMainActivity;
    }

    private static Action1 getLambda(SecondMainActivity secondMainActivity) {
        return new SecondMainActivityLambda10(secondMainActivity);
    }

    /**
     * Builds a new wrapper on each call, because each one keeps its own activity reference.
     */
    public static Action1 lambdaFactory(SecondMainActivity secondMainActivity) {
        return new SecondMainActivityLambda10(secondMainActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$Logout$9((Throwable) obj);
    }
}
