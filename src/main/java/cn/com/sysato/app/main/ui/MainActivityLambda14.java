/*
 * Stateless Action1 that passes each received item to the static
 * MainActivity._lambda$getAllFriend$13.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action1;

final class MainActivityLambda14 implements Action1 {
    private static final MainActivityLambda14 instance = new MainActivityLambda14();

    private MainActivityLambda14() {
    }

    @Override
    public void call(Object obj) {
        // The item must be a Throwable, or this cast throws ClassCastException.
        MainActivity._lambda$getAllFriend$13((Throwable) obj);
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }
}
