/*
 * Wraps a fragment in an RxJava Action1 that passes the emitted value to pubStateFriendSuccess,
 * casting it to String, so any other type throws ClassCastException.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class MyFriendFragmentLambda14 implements Action1 {
    private final MyFriendFragment fragment;

    private MyFriendFragmentLambda14(final MyFriendFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(final MyFriendFragment fragment) {
        return new MyFriendFragmentLambda14(fragment);
    }

    @Override
    public void call(Object s) {
        fragment.pubStateFriendSuccess((String)s);
    }
}
