/*
 * An RxJava Action1 that holds one StateDetailsActivity and one DynamicBase.DynamicComment. Each
 * call casts the emitted value to String and passes the comment and that string to the activity's
 * _lambda$removeCommont$16 method.
 */
package cn.com.sysato.app.main.home;

import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class StateDetailsActivity$$Lambda$17 implements Action1 {
    private final StateDetailsActivity arg$1;
    private final DynamicBase.DynamicComment arg$2;

    private StateDetailsActivity$$Lambda$17(StateDetailsActivity stateDetailsActivity, DynamicBase.DynamicComment dynamicComment) {
        this.arg$1 = stateDetailsActivity;
        this.arg$2 = dynamicComment;
    }

    private static Action1 get$Lambda(StateDetailsActivity stateDetailsActivity, DynamicBase.DynamicComment dynamicComment) {
        return new StateDetailsActivity$$Lambda$17(stateDetailsActivity, dynamicComment);
    }

    /**
     * Builds a new object on each call because every binding keeps its own activity and comment.
     */
    public static Action1 lambdaFactory$(StateDetailsActivity stateDetailsActivity, DynamicBase.DynamicComment dynamicComment) {
        return new StateDetailsActivity$$Lambda$17(stateDetailsActivity, dynamicComment);
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if the emitted value is not a String. A null value
        // passes through unchanged.
        this.arg$1._lambda$removeCommont$16(this.arg$2, (String) obj);
    }
}
