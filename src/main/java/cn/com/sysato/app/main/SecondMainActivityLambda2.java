/*
 * Stateless Action1 singleton that casts each value to String and passes it to the static
 * SecondMainActivity._lambda$GetParameter$1.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class SecondMainActivityLambda2 implements Action1 {
    private static final SecondMainActivityLambda2 instance = new SecondMainActivityLambda2();

    private SecondMainActivityLambda2() {
    }

    public static Action1 lambdaFactory() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        SecondMainActivity._lambda$GetParameter$1((String) obj);
    }
}
