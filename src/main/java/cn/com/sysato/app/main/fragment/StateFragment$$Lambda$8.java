/*
 * Captures a StateFragment, a DynamicBase, a StateAbstractViewHolder and an int, then hands them,
 * with each String received as an RxJava Action1, to that fragment's _lambda$removePraises$7.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class StateFragment$$Lambda$8 implements Action1 {
    private final DynamicBase arg$2;
    private final StateAbstractViewHolder arg$3;
    private final int arg$4;
    private final StateFragment arg$1;

    /**
     * Fields follow argument position: arg$1 is the fragment, and arg$2 to arg$4 are the values
     * passed on, in that order.
     */
    private StateFragment$$Lambda$8(StateFragment stateFragment, DynamicBase dynamicBase, StateAbstractViewHolder stateAbstractViewHolder, int i) {
        this.arg$1 = stateFragment;
        this.arg$2 = dynamicBase;
        this.arg$3 = stateAbstractViewHolder;
        this.arg$4 = i;
    }

    private static Action1 get$Lambda(StateFragment stateFragment, DynamicBase dynamicBase, StateAbstractViewHolder stateAbstractViewHolder, int i) {
        return new StateFragment$$Lambda$8(stateFragment, dynamicBase, stateAbstractViewHolder, i);
    }

    /**
     * Builds a fresh instance per call, because the captured values differ for each item.
     */
    public static Action1 lambdaFactory$(StateFragment stateFragment, DynamicBase dynamicBase, StateAbstractViewHolder stateAbstractViewHolder, int i) {
        return new StateFragment$$Lambda$8(stateFragment, dynamicBase, stateAbstractViewHolder, i);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The captured values go first and the received String last; a non-String argument fails
        // with ClassCastException.
        this.arg$1._lambda$removePraises$7(this.arg$2, this.arg$3, this.arg$4, (String) obj);
    }
}
