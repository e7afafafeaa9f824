/*
 * Routes each value this rx Action1 receives to the bound activity's _lambda$initDatas$13, cast to
 * String.
 */
package cn.com.sysato.app.main.redpackage;

import rx.functions.Action1;

/* synthetic */ final class PersionRedPackageActivity$$Lambda$14 implements Action1 {
    private final PersionRedPackageActivity activity;

    private PersionRedPackageActivity$$Lambda$14(PersionRedPackageActivity activity) {
        this.activity = activity;
    }

    private static Action1 get(PersionRedPackageActivity activity) {
        return new PersionRedPackageActivity$$Lambda$14(activity);
    }

    /**
     * Each call makes a new wrapper tied to the given activity.
     */
    public static Action1 lambdaFactory$(PersionRedPackageActivity activity) {
        return new PersionRedPackageActivity$$Lambda$14(activity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a String makes this cast throw ClassCastException.
        this.activity._lambda$initDatas$13((String) obj);
    }
}
