/*
 * Rx Action0 with no state, so one shared INSTANCE serves every caller. call runs the static
 * ArrivalFragment._lambda$getMyDemands$10 with no argument.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class ArrivalFragmentLambda11 implements Action0 {
    private static final ArrivalFragmentLambda11 INSTANCE = new ArrivalFragmentLambda11();

    private ArrivalFragmentLambda11() {
    }

    public static Action0 lambdaFactory$() {
        return INSTANCE;
    }

    public void call() {
        ArrivalFragment._lambda$getMyDemands$10();
    }
}
