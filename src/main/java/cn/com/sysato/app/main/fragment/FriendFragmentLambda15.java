/*
 * Binds one FriendFragment to an RxJava Action1 that casts each received value to Throwable and
 * passes it to that fragment's _lambda$pubStateFriend$14.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class FriendFragmentLambda15 implements Action1 {
    private final FriendFragment fragment;

    private FriendFragmentLambda15 (FriendFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 createInstance (FriendFragment fragment) {
        return new FriendFragmentLambda15(fragment);
    }

    /**
     * Each call returns a new wrapper, because each wrapper holds the fragment it was given.
     */
    public static Action1 lambdaFactory$ (FriendFragment fragment) {
        return new FriendFragmentLambda15(fragment);
    }

    @java.lang.Override
    public void call (Object arg0) {
        // A value that is not a Throwable fails here with ClassCastException and never reaches the
        // fragment.
        fragment._lambda$pubStateFriend$14((Throwable) arg0);
    }
}
