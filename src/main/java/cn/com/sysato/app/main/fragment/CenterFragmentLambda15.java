/*
 * Binds one CenterFragment to an RxJava Action1 that passes each received Boolean to that
 * fragment's _lambda$onDestroy$14.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class CenterFragmentLambda15 implements Action1 {
    private final CenterFragment fragment;

    private CenterFragmentLambda15(CenterFragment centerFragment) {
        this.fragment = centerFragment;
    }

    private static Action1 get$Lambda(CenterFragment centerFragment) {
        return new CenterFragmentLambda15(centerFragment);
    }

    @Override
    public void call(Object obj) {
        CenterFragment centerFragment = this.fragment;
        // A non-Boolean argument throws ClassCastException, while null is passed on unchanged.
        centerFragment._lambda$onDestroy$14((Boolean) obj);
    }

    /**
     * Returns a new wrapper on each call, because the captured fragment rules out sharing.
     */
    public static Action1 lambdaFactory$(CenterFragment centerFragment) {
        return new CenterFragmentLambda15(centerFragment);
    }
}
