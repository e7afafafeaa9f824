/*
 * Binds one FriendFragment to an RxJava Action1 that casts each emitted value to String and passes
 * it to that fragment's _lambda$pubStateFriend$13.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class FriendFragmentLambda14 implements Action1 {
    private final FriendFragment fragment;

    private FriendFragmentLambda14 (FriendFragment fragment) {
        this.fragment = fragment;
    }

    private static Action1 createInstance (FriendFragment fragment) {
        return new FriendFragmentLambda14(fragment);
    }

    /**
     * Each call returns a new wrapper, because each wrapper holds the fragment it was given.
     */
    public static Action1 lambdaFactory$ (FriendFragment fragment) {
        return new FriendFragmentLambda14(fragment);
    }

    @java.lang.Override
    public void call (Object arg0) {
        // A value that is not a String fails here with ClassCastException and never reaches the
        // fragment.
        fragment._lambda$pubStateFriend$13((String) arg0);
    }
}
