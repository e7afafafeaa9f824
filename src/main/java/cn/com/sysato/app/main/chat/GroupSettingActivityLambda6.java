/*
 * Wraps the static GroupSettingActivity.deleteUserError in an RxJava Action1. It keeps no state,
 * so all callers receive one shared instance.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action1;

final class GroupSettingActivityLambda6 implements Action1 {
    private static final GroupSettingActivityLambda6 instance;

    private GroupSettingActivityLambda6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    static {
        instance = new GroupSettingActivityLambda6();
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException here.
        GroupSettingActivity.deleteUserError((Throwable) obj);
    }
}
