/*
 * Adapts the static MyFriendFragment.pubStateFriendStart hook to an RxJava Action0, reusing one
 * shared instance because it captures no values.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyFriendFragmentLambda13 implements Action0 {
    private static final MyFriendFragmentLambda13 instance = new MyFriendFragmentLambda13();

    private MyFriendFragmentLambda13() {}

    public static Action0 create() {
        return instance;
    }

    @Override
    public void call() {
        MyFriendFragment.pubStateFriendStart();
    }
}
