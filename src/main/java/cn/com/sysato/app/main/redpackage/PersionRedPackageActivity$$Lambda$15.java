/*
 * Routes each value this rx Action1 receives to the bound activity's _lambda$initDatas$14, cast to
 * Throwable.
 */
package cn.com.sysato.app.main.redpackage;

import rx.functions.Action1;

/* synthetic */ final class PersionRedPackageActivity$$Lambda$15 implements Action1 {
    private final PersionRedPackageActivity activity;

    private PersionRedPackageActivity$$Lambda$15(PersionRedPackageActivity activity) {
        this.activity = activity;
    }

    private static Action1 get(PersionRedPackageActivity activity) {
        return new PersionRedPackageActivity$$Lambda$15(activity);
    }

    /**
     * Each call makes a new wrapper tied to the given activity.
     */
    public static Action1 lambdaFactory$(PersionRedPackageActivity activity) {
        return new PersionRedPackageActivity$$Lambda$15(activity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable makes this cast throw ClassCastException.
        this.activity._lambda$initDatas$14((Throwable) obj);
    }
}
