/*
 * Stateless Action1 singleton that casts each value to Throwable and passes it to the static
 * SecondMainActivity._lambda$GetParameter$2.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class SecondMainActivityLambda3 implements Action1 {
    private static final SecondMainActivityLambda3 instance = new SecondMainActivityLambda3();

    private SecondMainActivityLambda3() {
    }

    public static Action1 lambdaFactory() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        SecondMainActivity._lambda$GetParameter$2((Throwable) obj);
    }
}
