/*
 * Adapts the static HomePageByFriendsAcivity._lambda$loadData$0 to RxJava's Action0, forwarding
 * each call() to it.
 */
package cn.com.sysato.app.main.homepage.Personal;

import rx.functions.Action0;

final class HomePageByFriendsAcivityLambda1 implements Action0 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    private static final HomePageByFriendsAcivityLambda1 instance = new HomePageByFriendsAcivityLambda1();

    private HomePageByFriendsAcivityLambda1() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        HomePageByFriendsAcivity._lambda$loadData$0();
    }
}
