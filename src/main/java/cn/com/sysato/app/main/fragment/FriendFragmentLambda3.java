/*
 * Binds one FriendFragment to an RxJava Action1 that casts each received value to Throwable and
 * passes it to that fragment's _lambda$removeCommont$2.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class FriendFragmentLambda3 implements Action1 {
    private final FriendFragment fragment;

    private FriendFragmentLambda3 (FriendFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 createInstance (FriendFragment fragment) {
        return new FriendFragmentLambda3(fragment);
    }

    /**
     * Each call returns a new wrapper, because each wrapper holds the fragment it was given.
     */
    public static Action1 lambdaFactory$ (FriendFragment fragment) {
        return new FriendFragmentLambda3(fragment);
    }

    @java.lang.Override
    public void call (Object arg0) {
        // A value that is not a Throwable fails here with ClassCastException before the fragment
        // sees it.
        fragment._lambda$removeCommont$2((Throwable) arg0);
    }
}
