/*
 * Wraps a CompanyNavActivity as an RxJava Action1 that passes each emitted value, cast to Boolean,
 * to its _lambda$initView$0 method.
 */
package cn.com.sysato.app.main.homepage.Company;

import rx.functions.Action1;

final class CompanyNavActivityLambda1 implements Action1 {
    private final CompanyNavActivity activity;

    private CompanyNavActivityLambda1(CompanyNavActivity activity) {
        this.activity = activity;
    }

    @Override
    public void call(Object isCollection) {
        // A non-Boolean value makes this cast throw ClassCastException, while null is forwarded as
        // null.
        activity._lambda$initView$0((Boolean) isCollection);
    }

    private static Action1 get$Lambda(CompanyNavActivity activity) {
        return new CompanyNavActivityLambda1(activity);
    }

    public static Action1 lambdaFactory$(CompanyNavActivity activity) {
        return new CompanyNavActivityLambda1(activity);
    }
}
