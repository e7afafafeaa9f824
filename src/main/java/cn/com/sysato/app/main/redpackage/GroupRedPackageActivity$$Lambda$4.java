/*
 * Binds a GroupRedPackageActivity to an RxJava Action1 whose call forwards each emitted value to
 * that activity's _lambda$initView$1 as a String.
 */
package cn.com.sysato.app.main.redpackage;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class GroupRedPackageActivity$$Lambda$4 implements Action1 {
    /**
     * The activity captured at construction; every call is delegated to it.
     */
    private final GroupRedPackageActivity arg$1;

    private GroupRedPackageActivity$$Lambda$4(GroupRedPackageActivity redPackageActivity) {
        this.arg$1 = redPackageActivity;
    }

    private static Action1 get$Lambda(GroupRedPackageActivity redPackageActivity) {
        return new GroupRedPackageActivity$$Lambda$4(redPackageActivity);
    }

    public static Action1 lambdaFactory$(GroupRedPackageActivity redPackageActivity) {
        // A new wrapper is built on each call because each one holds its own activity reference.
        return new GroupRedPackageActivity$$Lambda$4(redPackageActivity);
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // The cast throws ClassCastException if the stream emits something that is not a String.
        this.arg$1._lambda$initView$1((String) obj);
    }
}
