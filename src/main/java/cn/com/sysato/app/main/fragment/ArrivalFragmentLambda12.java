/*
 * Rx Action1 bound to one ArrivalFragment. lambdaFactory$ builds a new wrapper on each call, and
 * call hands the emitted value to that fragment's _lambda$getMyDemands$11 as a String.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class ArrivalFragmentLambda12 implements Action1 {
    private final ArrivalFragment fragment;

    private ArrivalFragmentLambda12(ArrivalFragment arrivalFragment) {
        this.fragment = arrivalFragment;
    }

    private static Action1 getLambda(ArrivalFragment arrivalFragment) {
        return new ArrivalFragmentLambda12(arrivalFragment);
    }

    public static Action1 lambdaFactory$(ArrivalFragment arrivalFragment) {
        return new ArrivalFragmentLambda12(arrivalFragment);
    }

    public void call(Object obj) {
        // A value that is not a String throws ClassCastException here, before the fragment is
        // reached.
        this.fragment._lambda$getMyDemands$11((String) obj);
    }
}
