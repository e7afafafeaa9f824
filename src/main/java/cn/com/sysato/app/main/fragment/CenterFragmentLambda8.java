/*
 * Exposes the static CenterFragment._lambda$getStockNumNew$7 as an RxJava Action0, sharing one
 * instance because the wrapper holds no state.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class CenterFragmentLambda8 implements Action0 {
    private static final CenterFragmentLambda8 instance = new CenterFragmentLambda8();

    private CenterFragmentLambda8() {
    }

    @Override
    public void call() {
        CenterFragment._lambda$getStockNumNew$7();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
