/*
 * Stateless Action1 that passes each received item to the static
 * MainActivity._lambda$getParameter$10.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action1;

final class MainActivityLambda11 implements Action1 {
    private static final MainActivityLambda11 instance = new MainActivityLambda11();

    private MainActivityLambda11() {
    }

    @Override
    public void call(Object obj) {
        // The item must be a Throwable, or this cast throws ClassCastException.
        MainActivity._lambda$getParameter$10((Throwable) obj);
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }
}
