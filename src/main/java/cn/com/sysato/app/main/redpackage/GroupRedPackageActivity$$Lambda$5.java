/*
 * Turns the static GroupRedPackageActivity._lambda$initView$2 into an RxJava Action1 that receives
 * a Throwable, for use as an error callback.
 */
package cn.com.sysato.app.main.redpackage;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action1;

final class GroupRedPackageActivity$$Lambda$5 implements Action1 {
    private static final GroupRedPackageActivity$$Lambda$5 instance = new GroupRedPackageActivity$$Lambda$5();

    private GroupRedPackageActivity$$Lambda$5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call(Object obj) {
        // A value that is not a Throwable makes this cast throw ClassCastException.
        GroupRedPackageActivity._lambda$initView$2((Throwable) obj);
    }
}
