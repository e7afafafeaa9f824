/*
 * An RxJava Action0 that calls the static MyWorldFragment.putCommentAction and captures no
 * fragment or other state.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyWorldFragmentLambda4 implements Action0 {

    MyWorldFragmentLambda4() {
    }

    @Override
    public void call() {
        MyWorldFragment.putCommentAction();
    }
}
