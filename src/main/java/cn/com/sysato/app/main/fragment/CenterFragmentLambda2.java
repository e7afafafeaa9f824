/*
 * Exposes the static CenterFragment._lambda$onEventMainThread$1 as an RxJava Action0, reusing one
 * instance because the wrapper holds no state.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class CenterFragmentLambda2 implements Action0 {
    private static final CenterFragmentLambda2 instance = new CenterFragmentLambda2();

    private CenterFragmentLambda2() {
    }

    @Override
    public void call() {
        CenterFragment._lambda$onEventMainThread$1();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
