/*
 * Rx Action1 error handler with no state, shared through one INSTANCE. call casts its argument to
 * Throwable for the static ArrivalFragment._lambda$getMyDemands$12.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class ArrivalFragmentLambda13 implements Action1 {
    private static final ArrivalFragmentLambda13 INSTANCE = new ArrivalFragmentLambda13();

    private ArrivalFragmentLambda13() {
    }

    public static Action1 lambdaFactory$() {
        return INSTANCE;
    }

    public void call(Object obj) {
        ArrivalFragment._lambda$getMyDemands$12((Throwable) obj);
    }
}
