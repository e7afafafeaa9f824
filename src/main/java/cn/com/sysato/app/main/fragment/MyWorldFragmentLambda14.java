/*
 * An RxJava Action1 that forwards each String it receives to pubStateFriendResult on the single
 * MyWorldFragment given at construction.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class MyWorldFragmentLambda14 implements Action1<String> {
    private final MyWorldFragment fragment;

    MyWorldFragmentLambda14(MyWorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(String result) {
        this.fragment.pubStateFriendResult(result);
    }
}
