/*
 * Adapts the static MyFriendFragment.removePraisesStart hook to an RxJava Action0, reusing one
 * shared instance because it captures no values.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyFriendFragmentLambda7 implements Action0 {
    private static final MyFriendFragmentLambda7 instance = new MyFriendFragmentLambda7();

    private MyFriendFragmentLambda7() {}

    public static Action0 create() {
        return instance;
    }

    @Override
    public void call() {
        MyFriendFragment.removePraisesStart();
    }
}
