/*
 * Rx Action1 error handler with no state, shared through one INSTANCE. call casts its argument to
 * Throwable for the static ArrivalFragment._lambda$deleteArrival$3.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class ArrivalFragmentLambda4 implements Action1 {
    private static final ArrivalFragmentLambda4 INSTANCE = new ArrivalFragmentLambda4();

    private ArrivalFragmentLambda4() {
    }

    public static Action1 lambdaFactory$() {
        return INSTANCE;
    }

    public void call(Object obj) {
        ArrivalFragment._lambda$deleteArrival$3((Throwable) obj);
    }
}
