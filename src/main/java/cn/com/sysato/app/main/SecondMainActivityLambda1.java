/*
 * Stateless Action0 singleton whose call() runs the static
 * SecondMainActivity._lambda$GetParameter$0; one shared instance serves every caller.
 */
package cn.com.sysato.app.main;

import rx.functions.Action0;

final class SecondMainActivityLambda1 implements Action0 {
    private static final SecondMainActivityLambda1 instance = new SecondMainActivityLambda1();

    private SecondMainActivityLambda1() {
    }

    public static Action0 lambdaFactory() {
        return instance;
    }

    @Override
    public void call() {
        SecondMainActivity._lambda$GetParameter$0();
    }
}
