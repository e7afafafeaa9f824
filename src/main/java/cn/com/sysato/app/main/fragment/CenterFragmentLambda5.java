/*
 * Exposes the static CenterFragment._lambda$getTrendState$4 as an RxJava Action0, sharing one
 * instance because the wrapper holds no state.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class CenterFragmentLambda5 implements Action0 {
    private static final CenterFragmentLambda5 instance = new CenterFragmentLambda5();

    private CenterFragmentLambda5() {
    }

    @Override
    public void call() {
        CenterFragment._lambda$getTrendState$4();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
