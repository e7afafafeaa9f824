/*
 * Wraps the static StateFragment._lambda$putComment$9 in a stateless RxJava Action0, reusing one
 * instance created at class load for every lambdaFactory$ call.
 */
package cn.com.sysato.app.main.fragment;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final class StateFragment$$Lambda$10 implements Action0 {
    private static final StateFragment$$Lambda$10 instance = new StateFragment$$Lambda$10();

    private StateFragment$$Lambda$10() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        StateFragment._lambda$putComment$9();
    }
}
