/*
 * Adapts the static MyFriendFragment.removeCommentStart hook to an RxJava Action0, reusing one
 * shared instance because it captures no values.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyFriendFragmentLambda10 implements Action0 {
    private static final MyFriendFragmentLambda10 instance = new MyFriendFragmentLambda10();

    private MyFriendFragmentLambda10() {}

    public static Action0 create() {
        return instance;
    }

    @Override
    public void call() {
        MyFriendFragment.removeCommentStart();
    }
}
