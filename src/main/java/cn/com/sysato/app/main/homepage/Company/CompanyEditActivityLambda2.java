/*
 * Supplies a stateless RxJava Action0 that calls CompanyEditActivity's static _lambda$addData$1
 * method; because it captures nothing, one shared instance serves every caller.
 */
package cn.com.sysato.app.main.homepage.Company;

import rx.functions.Action0;

final class CompanyEditActivityLambda2 implements Action0 {
    private static final CompanyEditActivityLambda2 instance = new CompanyEditActivityLambda2();

    private CompanyEditActivityLambda2() {
    }

    @Override
    public void call() {
        CompanyEditActivity._lambda$addData$1();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
