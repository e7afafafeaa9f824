/*
 * An RxJava Action0 that calls the static MyWorldFragment.removePraisesAction and captures no
 * state.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyWorldFragmentLambda10 implements Action0 {

    MyWorldFragmentLambda10() {
    }

    @Override
    public void call() {
        MyWorldFragment.removePraisesAction();
    }
}
