/*
 * An RxJava Action1 bound to one StateDetailsActivity that passes each emitted value, cast to
 * String, to that activity's _lambda$putCompanyComment$34 method.
 */
package cn.com.sysato.app.main.home;

import rx.functions.Action1;

final class StateDetailsActivity$$Lambda$35 implements Action1 {
    private final StateDetailsActivity arg$1;

    private StateDetailsActivity$$Lambda$35(StateDetailsActivity stateDetailsActivity) {
        this.arg$1 = stateDetailsActivity;
    }

    private static Action1 get$Lambda(StateDetailsActivity stateDetailsActivity) {
        return new StateDetailsActivity$$Lambda$35(stateDetailsActivity);
    }

    /**
     * Builds a new object on each call because each one holds its own activity reference.
     */
    public static Action1 lambdaFactory$(StateDetailsActivity stateDetailsActivity) {
        return new StateDetailsActivity$$Lambda$35(stateDetailsActivity);
    }

    @Override
    public void call(Object obj) {
        // Throws ClassCastException if the value is not a String.
        this.arg$1._lambda$putCompanyComment$34((String) obj);
    }
}
