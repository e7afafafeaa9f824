/*
 * An RxJava Action1 for Throwables that passes each error to the static
 * MyWorldFragment.pubStateFriendError and holds no fragment reference.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class MyWorldFragmentLambda15 implements Action1<Throwable> {

    MyWorldFragmentLambda15() {
    }

    @Override
    public void call(Throwable throwable) {
        MyWorldFragment.pubStateFriendError(throwable);
    }
}
