/*
 * Adapts the static CenterFragment._lambda$getCurrentShare$12 to RxJava Action1 through one
 * stateless shared instance.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class CenterFragmentLambda13 implements Action1 {
    private static final CenterFragmentLambda13 instance = new CenterFragmentLambda13();

    private CenterFragmentLambda13() {
    }

    @Override
    public void call(Object obj) {
        // Any argument that is not a Throwable throws ClassCastException here.
        CenterFragment._lambda$getCurrentShare$12((Throwable) obj);
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }
}
