/*
 * Wraps the static PersionRedPackageActivity._lambda$resultPayCallBack$6 step as an rx Action0
 * that takes no arguments.
 */
package cn.com.sysato.app.main.redpackage;

import rx.functions.Action0;

/* synthetic */ final class PersionRedPackageActivity$$Lambda$7 implements Action0 {
    private static final PersionRedPackageActivity$$Lambda$7 instance;

    static {
        instance = new PersionRedPackageActivity$$Lambda$7();
    }

    private PersionRedPackageActivity$$Lambda$7() {
    }

    /**
     * Returns the one instance made in the static block; with no fields, every caller can share
     * it.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        PersionRedPackageActivity._lambda$resultPayCallBack$6();
    }
}
