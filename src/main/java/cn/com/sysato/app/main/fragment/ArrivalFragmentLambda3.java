/*
 * Rx Action1 bound to one ArrivalFragment. lambdaFactory$ builds a new wrapper on each call, and
 * call hands the emitted value to that fragment's _lambda$deleteArrival$2 as a String.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class ArrivalFragmentLambda3 implements Action1 {
    private final ArrivalFragment fragment;

    private ArrivalFragmentLambda3(ArrivalFragment arrivalFragment) {
        this.fragment = arrivalFragment;
    }

    private static Action1 getLambda(ArrivalFragment arrivalFragment) {
        return new ArrivalFragmentLambda3(arrivalFragment);
    }

    public static Action1 lambdaFactory$(ArrivalFragment arrivalFragment) {
        return new ArrivalFragmentLambda3(arrivalFragment);
    }

    public void call(Object obj) {
        // A value that is not a String throws ClassCastException here, before the fragment is
        // reached.
        this.fragment._lambda$deleteArrival$2((String) obj);
    }
}
