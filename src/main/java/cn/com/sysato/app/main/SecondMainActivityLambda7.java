/*
 * Stateless Action1 singleton that casts each value to Throwable and passes it to the static
 * SecondMainActivity._lambda$getAllFriend$6.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class SecondMainActivityLambda7 implements Action1 {
    private static final SecondMainActivityLambda7 instance = new SecondMainActivityLambda7();

    private SecondMainActivityLambda7() {
    }

    public static Action1 lambdaFactory() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        SecondMainActivity._lambda$getAllFriend$6((Throwable) obj);
    }
}
