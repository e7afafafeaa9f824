/*
 * Stateless Action0 that calls the static MainActivity._lambda$getAllFriend$11 on every call.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action0;

final class MainActivityLambda12 implements Action0 {
    /**
     * One shared instance is enough because the class holds no state.
     */
    private static final MainActivityLambda12 instance = new MainActivityLambda12();

    private MainActivityLambda12() {
    }

    @Override
    public void call() {
        MainActivity._lambda$getAllFriend$11();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
