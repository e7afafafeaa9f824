/*
 * Adapts an instance callback on HomePageByFriendsAcivity to RxJava's Action1: each adapter is
 * bound to one activity and forwards its argument, as a Throwable, to that activity's
 * _lambda$loadData$2.
 */
package cn.com.sysato.app.main.homepage.Personal;

import rx.functions.Action1;

final class HomePageByFriendsAcivityLambda3 implements Action1 {
    private final HomePageByFriendsAcivity activity;

    private HomePageByFriendsAcivityLambda3(HomePageByFriendsAcivity homePageAcivity) {
        this.activity = homePageAcivity;
    }

    private static Action1 wrap(HomePageByFriendsAcivity homePageAcivity) {
        return new HomePageByFriendsAcivityLambda3(homePageAcivity);
    }

    public static Action1 lambdaFactory$(HomePageByFriendsAcivity homePageAcivity) {
        return new HomePageByFriendsAcivityLambda3(homePageAcivity);
    }

    @Override
    public void call(Object obj) {
        // The cast throws ClassCastException if a value that is not a Throwable arrives.
        this.activity._lambda$loadData$2((Throwable) obj);
    }
}
