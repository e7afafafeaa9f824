/*
 * Adapts the static CenterFragment._lambda$onEventMainThread$3 to RxJava Action1 through one
 * shared stateless instance.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class CenterFragmentLambda4 implements Action1 {
    private static final CenterFragmentLambda4 instance = new CenterFragmentLambda4();

    private CenterFragmentLambda4() {
    }

    @Override
    public void call(Object obj) {
        // Any argument that is not a Throwable throws ClassCastException.
        CenterFragment._lambda$onEventMainThread$3((Throwable) obj);
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }
}
