/*
 * Wraps the static GroupSettingActivity.onEventMainThreadStart in an RxJava Action0. It keeps no
 * state, so all callers receive one shared instance.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action0;

final class GroupSettingActivityLambda10 implements Action0 {
    private static final GroupSettingActivityLambda10 instance;

    private GroupSettingActivityLambda10() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    static {
        // Built once when the class initializes and never replaced.
        instance = new GroupSettingActivityLambda10();
    }

    @Override
    public void call() {
        GroupSettingActivity.onEventMainThreadStart();
    }
}
