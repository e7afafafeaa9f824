/*
 * Stateless Action1 that hands each emitted item to the static
 * MainActivity._lambda$getParameter$9.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action1;

final class MainActivityLambda10 implements Action1 {
    private static final MainActivityLambda10 instance = new MainActivityLambda10();

    private MainActivityLambda10() {
    }

    @Override
    public void call(Object obj) {
        // An item that is not a String fails here with ClassCastException.
        MainActivity._lambda$getParameter$9((String) obj);
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }
}
