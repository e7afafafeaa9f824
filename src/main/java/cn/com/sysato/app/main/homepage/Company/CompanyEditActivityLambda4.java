/*
 * Wraps a CompanyEditActivity as an RxJava Action1 that hands each received object, cast to
 * Throwable, to its _lambda$addData$3 method.
 */
package cn.com.sysato.app.main.homepage.Company;

import rx.functions.Action1;

final class CompanyEditActivityLambda4 implements Action1 {
    private final CompanyEditActivity activity;

    private CompanyEditActivityLambda4(CompanyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object error) {
        activity._lambda$addData$3((Throwable) error);
    }

    private static Action1 get$Lambda(CompanyEditActivity activity) {
        return new CompanyEditActivityLambda4(activity);
    }

    public static Action1 lambdaFactory$(CompanyEditActivity activity) {
        // Each call returns a new wrapper, and each wrapper holds its own reference to the given
        // activity.
        return new CompanyEditActivityLambda4(activity);
    }
}
