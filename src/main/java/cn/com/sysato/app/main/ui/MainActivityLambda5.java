/*
 * Action1 bound to one MainActivity that casts each received item to Boolean and hands it to
 * _lambda$onStart$4.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action1;

final class MainActivityLambda5 implements Action1 {
    private final MainActivity activity;

    private MainActivityLambda5(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static Action1 get$Lambda(MainActivity mainActivity) {
        return new MainActivityLambda5(mainActivity);
    }

    @Override
    public void call(Object obj) {
        // A null item passes the cast unchanged, while any other non-Boolean item throws
        // ClassCastException.
        this.activity._lambda$onStart$4((Boolean) obj);
    }

    public static Action1 lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityLambda5(mainActivity);
    }
}
