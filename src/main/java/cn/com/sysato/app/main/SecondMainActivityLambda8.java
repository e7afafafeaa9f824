/*
 * Stateless Action0 singleton whose call() runs the static SecondMainActivity._lambda$Logout$7;
 * one shared instance serves every caller.
 */
package cn.com.sysato.app.main;

import rx.functions.Action0;

final class SecondMainActivityLambda8 implements Action0 {
    private static final SecondMainActivityLambda8 instance = new SecondMainActivityLambda8();

    private SecondMainActivityLambda8() {
    }

    public static Action0 lambdaFactory() {
        return instance;
    }

    @Override
    public void call() {
        SecondMainActivity._lambda$Logout$7();
    }
}
