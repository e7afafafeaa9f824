/*
 * Adapts the static MyFriendFragment.putCommentStart hook to an RxJava Action0, reusing one shared
 * instance because it captures no values.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyFriendFragmentLambda1 implements Action0 {
    private static final MyFriendFragmentLambda1 instance = new MyFriendFragmentLambda1();

    private MyFriendFragmentLambda1() {}

    public static Action0 create() {
        return instance;
    }

    @Override
    public void call() {
        MyFriendFragment.putCommentStart();
    }
}
