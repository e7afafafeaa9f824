/*
 * Stateless Action0 that calls the static MainActivity._lambda$Logout$14 on every call.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action0;

final class MainActivityLambda15 implements Action0 {
    /**
     * One shared instance is enough because the class holds no state.
     */
    private static final MainActivityLambda15 instance = new MainActivityLambda15();

    private MainActivityLambda15() {
    }

    @Override
    public void call() {
        MainActivity._lambda$Logout$14();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
