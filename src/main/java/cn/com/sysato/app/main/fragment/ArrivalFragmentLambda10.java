/*
 * Rx Action1 error handler with no state, shared through one INSTANCE. call casts its argument to
 * Throwable for the static ArrivalFragment._lambda$getNewDemands$9.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class ArrivalFragmentLambda10 implements Action1 {
    private static final ArrivalFragmentLambda10 INSTANCE = new ArrivalFragmentLambda10();

    private ArrivalFragmentLambda10() {
    }

    public static Action1 lambdaFactory$() {
        return INSTANCE;
    }

    public void call(Object obj) {
        ArrivalFragment._lambda$getNewDemands$9((Throwable) obj);
    }
}
