/*
 * Exposes the static CenterFragment._lambda$getCurrentShare$10 as an RxJava Action0, handing out
 * one shared instance because the wrapper holds no state.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class CenterFragmentLambda11 implements Action0 {
    private static final CenterFragmentLambda11 instance = new CenterFragmentLambda11();

    private CenterFragmentLambda11() {
    }

    @Override
    public void call() {
        CenterFragment._lambda$getCurrentShare$10();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
