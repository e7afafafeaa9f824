/*
 * Stateless Action0 singleton whose call() runs the static
 * SecondMainActivity._lambda$getAllFriend$4; one shared instance serves every caller.
 */
package cn.com.sysato.app.main;

import rx.functions.Action0;

final class SecondMainActivityLambda5 implements Action0 {
    private static final SecondMainActivityLambda5 instance = new SecondMainActivityLambda5();

    private SecondMainActivityLambda5() {
    }

    public static Action0 lambdaFactory() {
        return instance;
    }

    @Override
    public void call() {
        SecondMainActivity._lambda$getAllFriend$4();
    }
}
