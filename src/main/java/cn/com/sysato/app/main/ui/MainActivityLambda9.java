/*
 * Stateless Action0 that calls the static MainActivity._lambda$getParameter$8 on every call.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action0;

final class MainActivityLambda9 implements Action0 {
    /**
     * One shared instance is enough because the class holds no state.
     */
    private static final MainActivityLambda9 instance = new MainActivityLambda9();

    private MainActivityLambda9() {
    }

    @Override
    public void call() {
        MainActivity._lambda$getParameter$8();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
