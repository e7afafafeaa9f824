/*
 * Binds one CenterFragment to an RxJava Action1 that forwards each received Throwable to that
 * fragment's _lambda$getTrendState$6.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class CenterFragmentLambda7 implements Action1 {
    private final CenterFragment fragment;

    private CenterFragmentLambda7(CenterFragment centerFragment) {
        this.fragment = centerFragment;
    }

    private static Action1 get$Lambda(CenterFragment centerFragment) {
        return new CenterFragmentLambda7(centerFragment);
    }

    @Override
    public void call(Object obj) {
        CenterFragment centerFragment = this.fragment;
        // The argument must be a Throwable or null, or the cast throws ClassCastException.
        centerFragment._lambda$getTrendState$6((Throwable) obj);
    }

    /**
     * Each call yields a new wrapper tied to the given fragment.
     */
    public static Action1 lambdaFactory$(CenterFragment centerFragment) {
        return new CenterFragmentLambda7(centerFragment);
    }
}
