/*
 * Stateless Action1 that passes each received item to the static
 * MainActivity._lambda$refreshMsgUI$7.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action1;

final class MainActivityLambda8 implements Action1 {
    private static final MainActivityLambda8 instance = new MainActivityLambda8();

    private MainActivityLambda8() {
    }

    @Override
    public void call(Object obj) {
        // The item must be a Throwable, or this cast throws ClassCastException.
        MainActivity._lambda$refreshMsgUI$7((Throwable) obj);
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }
}
