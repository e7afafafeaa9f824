/*
 * An RxJava Action0 with no state that runs StateDetailsActivity's static
 * _lambda$addCompanyPraises$18 method each time it is called.
 */
package cn.com.sysato.app.main.home;

import rx.functions.Action0;

final class StateDetailsActivity$$Lambda$19 implements Action0 {
    private static final StateDetailsActivity$$Lambda$19 instance;

    static {
        instance = new StateDetailsActivity$$Lambda$19();
    }

    private StateDetailsActivity$$Lambda$19() {
    }

    /**
     * Hands out the single instance built in the static block, so every caller shares one object.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        StateDetailsActivity._lambda$addCompanyPraises$18();
    }
}
