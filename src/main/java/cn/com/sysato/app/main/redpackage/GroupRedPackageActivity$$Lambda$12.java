/*
 * Wraps the static GroupRedPackageActivity._lambda$alipayRedPackage$9 as an RxJava Action0, so
 * that method can run as a callback that takes no arguments.
 */
package cn.com.sysato.app.main.redpackage;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final class GroupRedPackageActivity$$Lambda$12 implements Action0 {
    /**
     * One shared object is enough because nothing is captured, and lambdaFactory$ returns it on
     * every call.
     */
    private static final GroupRedPackageActivity$$Lambda$12 instance = new GroupRedPackageActivity$$Lambda$12();

    private GroupRedPackageActivity$$Lambda$12() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        GroupRedPackageActivity._lambda$alipayRedPackage$9();
    }
}
