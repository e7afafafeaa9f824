/*
 * Wraps the static GroupSettingActivity.onEventMainThreadError in an RxJava Action1. It keeps no
 * state, so one instance is shared.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action1;

final class GroupSettingActivityLambda12 implements Action1 {
    private static final GroupSettingActivityLambda12 instance;

    private GroupSettingActivityLambda12() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    static {
        instance = new GroupSettingActivityLambda12();
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException here; null is passed on
        // unchanged.
        GroupSettingActivity.onEventMainThreadError((Throwable) obj);
    }
}
