/*
 * Adapts the static, argument-free GroupRedPackageActivity._lambda$initView$0 to RxJava's Action0,
 * so it can be passed wherever an Action0 callback is expected.
 */
package cn.com.sysato.app.main.redpackage;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final class GroupRedPackageActivity$$Lambda$1 implements Action0 {
    /**
     * The action captures no state, so one shared object serves every caller, and lambdaFactory$
     * always returns it.
     */
    private static final GroupRedPackageActivity$$Lambda$1 instance = new GroupRedPackageActivity$$Lambda$1();

    private GroupRedPackageActivity$$Lambda$1() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        GroupRedPackageActivity._lambda$initView$0();
    }
}
