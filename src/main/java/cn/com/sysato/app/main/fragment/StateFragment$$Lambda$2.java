/*
 * Binds one StateFragment to an RxJava Action1 that forwards each String it receives to that
 * fragment's _lambda$pubStateFriend$1.
 */
package cn.com.sysato.app.main.fragment;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class StateFragment$$Lambda$2 implements Action1 {
    private final StateFragment arg$1;

    private StateFragment$$Lambda$2(StateFragment stateFragment) {
        this.arg$1 = stateFragment;
    }

    private static Action1 get$Lambda(StateFragment stateFragment) {
        return new StateFragment$$Lambda$2(stateFragment);
    }

    /**
     * Returns a new object on each call, since every instance holds its own fragment reference.
     */
    public static Action1 lambdaFactory$(StateFragment stateFragment) {
        return new StateFragment$$Lambda$2(stateFragment);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A non-String argument fails here with ClassCastException.
        this.arg$1._lambda$pubStateFriend$1((String) obj);
    }
}
