/*
 * Stateless Action0 that calls the static MainActivity._lambda$refreshMsgUI$5 on every call.
 */
package cn.com.sysato.app.main.ui;

import rx.functions.Action0;

final class MainActivityLambda6 implements Action0 {
    /**
     * One shared instance is enough because the class holds no state.
     */
    private static final MainActivityLambda6 instance = new MainActivityLambda6();

    private MainActivityLambda6() {
    }

    @Override
    public void call() {
        MainActivity._lambda$refreshMsgUI$5();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
