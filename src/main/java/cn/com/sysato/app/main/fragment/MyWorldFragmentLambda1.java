/*
 * An RxJava Action0 that calls the static MyWorldFragment.removeCommontAction and captures no
 * state.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyWorldFragmentLambda1 implements Action0 {

    MyWorldFragmentLambda1() {
    }

    @Override
    public void call() {
        MyWorldFragment.removeCommontAction();
    }
}
