/*
 * Rx Action1 error handler with no state, shared through one INSTANCE. call casts its argument to
 * Throwable for the static ArrivalFragment._lambda$getNewDemand$6.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class ArrivalFragmentLambda7 implements Action1 {
    private static final ArrivalFragmentLambda7 INSTANCE = new ArrivalFragmentLambda7();

    private ArrivalFragmentLambda7() {
    }

    public static Action1 lambdaFactory$() {
        return INSTANCE;
    }

    public void call(Object obj) {
        ArrivalFragment._lambda$getNewDemand$6((Throwable) obj);
    }
}
