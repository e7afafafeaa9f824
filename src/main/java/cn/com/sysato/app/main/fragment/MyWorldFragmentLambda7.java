/*
 * An RxJava Action0 that calls the static MyWorldFragment.addPraisesAction and holds no state of
 * its own.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class MyWorldFragmentLambda7 implements Action0 {

    MyWorldFragmentLambda7() {
    }

    @Override
    public void call() {
        MyWorldFragment.addPraisesAction();
    }
}
