/*
 * An RxJava Action0 with no state that runs StateDetailsActivity's static _lambda$getData$9 method
 * each time it is called.
 */
package cn.com.sysato.app.main.home;

import rx.functions.Action0;

final class StateDetailsActivity$$Lambda$10 implements Action0 {
    private static final StateDetailsActivity$$Lambda$10 instance;

    static {
        instance = new StateDetailsActivity$$Lambda$10();
    }

    private StateDetailsActivity$$Lambda$10() {
    }

    /**
     * Hands out the single instance built in the static block, so every caller shares one object.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        StateDetailsActivity._lambda$getData$9();
    }
}
