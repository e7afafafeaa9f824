/*
 * Rx Action0 with no state, so one shared INSTANCE serves every caller. call runs the static
 * ArrivalFragment._lambda$getNewDemands$7 with no argument.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class ArrivalFragmentLambda8 implements Action0 {
    private static final ArrivalFragmentLambda8 INSTANCE = new ArrivalFragmentLambda8();

    private ArrivalFragmentLambda8() {
    }

    public static Action0 lambdaFactory$() {
        return INSTANCE;
    }

    public void call() {
        ArrivalFragment._lambda$getNewDemands$7();
    }
}
