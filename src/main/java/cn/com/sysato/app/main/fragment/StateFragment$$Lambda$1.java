/*
 * Wraps StateFragment's static no-argument _lambda$pubStateFriend$0 as an RxJava Action0 and hands
 * out one shared instance.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class StateFragment$$Lambda$1 implements Action0 {
    /**
     * It has no fields, so one instance can serve every caller.
     */
    private static final StateFragment$$Lambda$1 instance = new StateFragment$$Lambda$1();

    private StateFragment$$Lambda$1() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        StateFragment._lambda$pubStateFriend$0();
    }
}
