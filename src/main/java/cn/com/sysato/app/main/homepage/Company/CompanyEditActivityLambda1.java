/*
 * Adapts an RxJava Action1 callback so that each emitted value is forwarded, together with an
 * index and path captured at creation, to CompanyEditActivity's _lambda$showCameraAction$0 method.
 */
package cn.com.sysato.app.main.homepage.Company;

import rx.functions.Action1;

final class CompanyEditActivityLambda1 implements Action1 {
    private final CompanyEditActivity activity;
    private final int index;
    private final String path;

    private CompanyEditActivityLambda1(CompanyEditActivity activity, int index, String path) {
        this.activity = activity;
        this.index = index;
        this.path = path;
    }

    @Override
    public void call(Object result) {
        // The cast throws ClassCastException for a non-Boolean value, while null passes through
        // unchanged.
        activity._lambda$showCameraAction$0(index, path, (Boolean) result);
    }

    private static Action1 get$Lambda(CompanyEditActivity activity, int index, String path) {
        return new CompanyEditActivityLambda1(activity, index, path);
    }

    public static Action1 lambdaFactory$(CompanyEditActivity activity, int index, String path) {
        return new CompanyEditActivityLambda1(activity, index, path);
    }
}
