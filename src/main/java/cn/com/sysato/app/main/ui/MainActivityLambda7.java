/*
 * Action1 bound to one MainActivity that casts each received item to String and hands it to
 * _lambda$refreshMsgUI$6.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action1;

final class MainActivityLambda7 implements Action1 {
    private final MainActivity activity;

    private MainActivityLambda7(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    private static Action1 get$Lambda(MainActivity mainActivity) {
        return new MainActivityLambda7(mainActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$refreshMsgUI$6((String) obj);
    }

    /**
     * Builds a new wrapper on each call, because each wrapper holds its own activity reference.
     */
    public static Action1 lambdaFactory$(MainActivity mainActivity) {
        return new MainActivityLambda7(mainActivity);
    }
}
