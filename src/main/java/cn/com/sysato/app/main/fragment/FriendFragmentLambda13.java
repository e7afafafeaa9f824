/*
 * Exposes FriendFragment's static _lambda$pubStateFriend$12 as an RxJava Action0, a no-argument
 * callback that keeps no state of its own.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class FriendFragmentLambda13 implements Action0 {
    private static final FriendFragmentLambda13 instance = new FriendFragmentLambda13();

    private FriendFragmentLambda13 () {}

    /**
     * Every caller gets the same shared instance, which is possible because the class has no
     * fields.
     */
    public static Action0 lambdaFactory$ () {
        return instance;
    }

    @java.lang.Override
    public void call () {
        FriendFragment._lambda$pubStateFriend$12();
    }
}
