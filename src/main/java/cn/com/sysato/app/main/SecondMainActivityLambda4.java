/*
 * Action1 bound to one SecondMainActivity that casts each value to Boolean and passes it to that
 * activity's _lambda$onStart$3.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class SecondMainActivityLambda4 implements Action1 {
    private final SecondMainActivity activity;

    private SecondMainActivityLambda4(SecondMainActivity secondMainActivity) {
        this.activity = secondMainActivity;
    }

    private static Action1 getLambda(SecondMainActivity secondMainActivity) {
        return new SecondMainActivityLambda4(secondMainActivity);
    }

    /**
     * Returns a fresh wrapper per call, because each one holds the given activity.
     */
    public static Action1 lambdaFactory(SecondMainActivity secondMainActivity) {
        return new SecondMainActivityLambda4(secondMainActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$onStart$3((Boolean) obj);
    }
}
