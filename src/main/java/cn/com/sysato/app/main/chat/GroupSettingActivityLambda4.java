/*
 * Wraps the static GroupSettingActivity.deleteUserStart in an RxJava Action0. It keeps no state,
 * so one shared instance serves every caller.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action0;

final class GroupSettingActivityLambda4 implements Action0 {
    private static final GroupSettingActivityLambda4 instance;

    private GroupSettingActivityLambda4() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    static {
        // Created once when the class loads and reused for the life of the class.
        instance = new GroupSettingActivityLambda4();
    }

    @Override
    public void call() {
        GroupSettingActivity.deleteUserStart();
    }
}
