/*
 * Action1 bound to one SecondMainActivity that casts its argument to String and hands it to that
 * activity's _lambda$getAllFriend$5.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class SecondMainActivityLambda6 implements Action1 {
    private final SecondMainActivity activity;

    private SecondMainActivityLambda6(SecondMainActivity secondMainActivity) {
        this.activity = secondMainActivity;
    }

    private static Action1 getLambda(SecondMainActivity secondMainActivity) {
        return new SecondMainActivityLambda6(secondMainActivity);
    }

    /**
     * Builds a new wrapper on each call, because each one keeps its own activity reference.
     */
    public static Action1 lambdaFactory(SecondMainActivity secondMainActivity) {
        return new SecondMainActivityLambda6(secondMainActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$getAllFriend$5((String) obj);
    }
}
