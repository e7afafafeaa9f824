/*
 * Wraps a fragment in an RxJava Action1 that passes an error to removeCommentError, casting the
 * argument to Throwable, so any other type throws ClassCastException.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class MyFriendFragmentLambda12 implements Action1 {
    private final MyFriendFragment fragment;

    private MyFriendFragmentLambda12(final MyFriendFragment fragment) {
        this.fragment = fragment;
    }

    public static Action1 create(final MyFriendFragment fragment) {
        return new MyFriendFragmentLambda12(fragment);
    }

    @Override
    public void call(Object throwable) {
        fragment.removeCommentError((Throwable)throwable);
    }
}
