/*
 * Action1 bound to one MainActivity that casts each received item to Throwable and hands it to
 * that instance's _lambda$Logout$16.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action1;

final class MainActivityLambda17 implements Action1 {
    private final MainActivity activity;

    private MainActivityLambda17(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static Action1 get$Lambda(MainActivity mainActivity) {
        return new MainActivityLambda17(mainActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$Logout$16((Throwable) obj);
    }

    /**
     * Builds a new wrapper on each call, because each wrapper holds its own activity reference.
     */
    public static Action1 lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityLambda17(mainActivity);
    }
}
