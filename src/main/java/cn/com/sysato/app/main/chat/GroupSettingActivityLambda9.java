/*
 * Wraps the static GroupSettingActivity.changeGroupNameError in an RxJava Action1. It keeps no
 * state, so all callers receive one shared instance.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action1;

final class GroupSettingActivityLambda9 implements Action1 {
    private static final GroupSettingActivityLambda9 instance;

    private GroupSettingActivityLambda9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    static {
        instance = new GroupSettingActivityLambda9();
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException before the handler runs.
        GroupSettingActivity.changeGroupNameError((Throwable) obj);
    }
}
