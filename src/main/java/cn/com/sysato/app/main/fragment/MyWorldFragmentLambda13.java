/*
 * An RxJava Action0 that calls the static MyWorldFragment.pubStateFriendAction and captures no
 * state.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyWorldFragmentLambda13 implements Action0 {

    MyWorldFragmentLambda13() {
    }

    @Override
    public void call() {
        MyWorldFragment.pubStateFriendAction();
    }
}
