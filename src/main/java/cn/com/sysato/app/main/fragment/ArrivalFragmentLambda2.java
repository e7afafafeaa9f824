/*
 * Rx Action0 with no state, so one shared INSTANCE serves every caller. call runs the static
 * ArrivalFragment._lambda$deleteArrival$1 with no argument.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class ArrivalFragmentLambda2 implements Action0 {
    private static final ArrivalFragmentLambda2 INSTANCE = new ArrivalFragmentLambda2();

    private ArrivalFragmentLambda2() {
    }

    public static Action0 lambdaFactory$() {
        return INSTANCE;
    }

    public void call() {
        ArrivalFragment._lambda$deleteArrival$1();
    }
}
