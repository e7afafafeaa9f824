/*
 * An RxJava Action1 for Throwables that hands each error to removeCommontError on the
 * MyWorldFragment instance supplied at construction.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class MyWorldFragmentLambda3 implements Action1<Throwable> {
    private final MyWorldFragment fragment;

    MyWorldFragmentLambda3(MyWorldFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        this.fragment.removeCommontError(throwable);
    }
}
