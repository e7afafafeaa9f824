/*
 * Wraps a CompanyEditActivity as an RxJava Action1 that hands each emitted value, cast to String,
 * to its _lambda$addData$2 method.
 */
package cn.com.sysato.app.main.homepage.Company;

import rx.functions.Action1;

final class CompanyEditActivityLambda3 implements Action1 {
    private final CompanyEditActivity activity;

    private CompanyEditActivityLambda3(CompanyEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object result) {
        // A non-String value makes this cast throw ClassCastException; null is passed on as null.
        activity._lambda$addData$2((String) result);
    }

    private static Action1 get$Lambda(CompanyEditActivity activity) {
        return new CompanyEditActivityLambda3(activity);
    }

    public static Action1 lambdaFactory$(CompanyEditActivity activity) {
        return new CompanyEditActivityLambda3(activity);
    }
}
