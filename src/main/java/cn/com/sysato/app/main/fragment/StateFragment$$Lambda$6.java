/*
 * Adapts the static StateFragment._lambda$addPraises$5 to an RxJava Action1 on a Throwable; every
 * lambdaFactory$ call returns the same shared instance.
 */
package cn.com.sysato.app.main.fragment;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class StateFragment$$Lambda$6 implements Action1 {
    private static final StateFragment$$Lambda$6 instance = new StateFragment$$Lambda$6();

    private StateFragment$$Lambda$6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast makes any non-Throwable argument fail with ClassCastException.
        StateFragment._lambda$addPraises$5((Throwable) obj);
    }
}
