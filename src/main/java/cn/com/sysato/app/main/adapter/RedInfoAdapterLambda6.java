/*
 * Stateless RxJava Action0 kept as one shared instance; each call forwards, with no arguments, to
 * RedInfoAdapter's static lambdaNull2.
 */
package cn.com.sysato.app.main.adapter;

import rx.functions.Action0;

final class RedInfoAdapterLambda6 implements Action0 {
    private static final RedInfoAdapterLambda6 instance = new RedInfoAdapterLambda6();

    private RedInfoAdapterLambda6() {
    }
    public static Action0 create() {
        return instance;
    }

    @Override public void call() {
        RedInfoAdapter.lambdaNull2();
    }
}
