/*
 * Adapts the static StateFragment._lambda$putComment$11 to an RxJava Action1 on a Throwable; every
 * lambdaFactory$ call returns the same shared instance.
 */
package cn.com.sysato.app.main.fragment;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class StateFragment$$Lambda$12 implements Action1 {
    private static final StateFragment$$Lambda$12 instance = new StateFragment$$Lambda$12();

    private StateFragment$$Lambda$12() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast makes any non-Throwable argument fail with ClassCastException.
        StateFragment._lambda$putComment$11((Throwable) obj);
    }
}
