/*
 * Rx Action1 bound to one ArrivalFragment. lambdaFactory$ builds a new wrapper on each call, and
 * call hands the emitted value to that fragment's _lambda$getNewDemands$8 as a String.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class ArrivalFragmentLambda9 implements Action1 {
    private final ArrivalFragment fragment;

    private ArrivalFragmentLambda9(ArrivalFragment arrivalFragment) {
        this.fragment = arrivalFragment;
    }

    private static Action1 getLambda(ArrivalFragment arrivalFragment) {
        return new ArrivalFragmentLambda9(arrivalFragment);
    }

    public static Action1 lambdaFactory$(ArrivalFragment arrivalFragment) {
        return new ArrivalFragmentLambda9(arrivalFragment);
    }

    public void call(Object obj) {
        // A value that is not a String throws ClassCastException here, before the fragment is
        // reached.
        this.fragment._lambda$getNewDemands$8((String) obj);
    }
}
