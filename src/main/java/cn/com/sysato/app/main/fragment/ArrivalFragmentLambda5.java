/*
 * Rx Action0 with no state, so one shared INSTANCE serves every caller. call runs the static
 * ArrivalFragment._lambda$getNewDemand$4 with no argument.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class ArrivalFragmentLambda5 implements Action0 {
    private static final ArrivalFragmentLambda5 INSTANCE = new ArrivalFragmentLambda5();

    private ArrivalFragmentLambda5() {
    }

    public static Action0 lambdaFactory$() {
        return INSTANCE;
    }

    public void call() {
        ArrivalFragment._lambda$getNewDemand$4();
    }
}
