/*
 * Wraps the static GroupSettingActivity.changeGroupNameStart in an RxJava Action0. It keeps no
 * state, so one shared instance serves every caller.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action0;

final class GroupSettingActivityLambda7 implements Action0 {
    private static final GroupSettingActivityLambda7 instance;

    private GroupSettingActivityLambda7() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    static {
        // Created once when the class loads, so lambdaFactory$ never allocates.
        instance = new GroupSettingActivityLambda7();
    }

    @Override
    public void call() {
        GroupSettingActivity.changeGroupNameStart();
    }
}
