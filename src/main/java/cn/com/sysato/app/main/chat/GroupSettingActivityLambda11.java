/*
 * Binds one GroupSettingActivity into an RxJava Action1 that hands each emitted value to that
 * activity's onEventMainThreadResult. Unlike the shared adapters, each factory call creates a new
 * instance tied to the given activity.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action1;

final class GroupSettingActivityLambda11 implements Action1 {
    private final GroupSettingActivity activity;

    private GroupSettingActivityLambda11(GroupSettingActivity groupSettingActivity) {
        this.activity = groupSettingActivity;
    }

    private static Action1 get$Lambda(GroupSettingActivity groupSettingActivity) {
        return new GroupSettingActivityLambda11(groupSettingActivity);
    }

    public static Action1 lambdaFactory$(GroupSettingActivity groupSettingActivity) {
        return new GroupSettingActivityLambda11(groupSettingActivity);
    }

    @Override
    public void call(Object obj) {
        // The value must be a String or null; any other type throws ClassCastException before the
        // activity is reached.
        this.activity.onEventMainThreadResult((String) obj);
    }
}
