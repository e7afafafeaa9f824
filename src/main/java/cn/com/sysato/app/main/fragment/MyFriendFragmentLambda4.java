/*
 * Adapts the static MyFriendFragment.addPraisesStart hook to an RxJava Action0, reusing one shared
 * instance because it captures no values.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyFriendFragmentLambda4 implements Action0 {
    private static final MyFriendFragmentLambda4 instance = new MyFriendFragmentLambda4();

    private MyFriendFragmentLambda4() {}

    public static Action0 create() {
        return instance;
    }

    @Override
    public void call() {
        MyFriendFragment.addPraisesStart();
    }
}
