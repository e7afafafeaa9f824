/*
 * Wraps the static GroupSettingActivity.getTeamDetailStart in an RxJava Action0. It keeps no
 * state, so one shared instance serves every caller.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action0;

final class GroupSettingActivityLambda1 implements Action0 {
    private static final GroupSettingActivityLambda1 instance;

    private GroupSettingActivityLambda1() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    static {
        // Created once when the class loads, so every lambdaFactory$ call returns this same
        // object.
        instance = new GroupSettingActivityLambda1();
    }

    @Override
    public void call() {
        GroupSettingActivity.getTeamDetailStart();
    }
}
