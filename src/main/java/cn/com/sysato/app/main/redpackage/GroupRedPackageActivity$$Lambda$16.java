/*
 * Exposes the static GroupRedPackageActivity._lambda$resultPayCallBack$13 as an RxJava Action0,
 * letting an Rx chain call it with no arguments.
 */
package cn.com.sysato.app.main.redpackage;

import java.lang.invoke.LambdaForm$Hidden;

import rx.functions.Action0;

final class GroupRedPackageActivity$$Lambda$16 implements Action0 {
    /**
     * The action has no fields, so every lambdaFactory$ call returns this same object.
     */
    private static final GroupRedPackageActivity$$Lambda$16 instance = new GroupRedPackageActivity$$Lambda$16();

    private GroupRedPackageActivity$$Lambda$16() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    @LambdaForm$Hidden
    public void call() {
        GroupRedPackageActivity._lambda$resultPayCallBack$13();
    }
}
