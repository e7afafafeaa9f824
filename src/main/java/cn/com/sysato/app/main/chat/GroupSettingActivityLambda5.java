/*
 * Binds a GroupSettingActivity and a user id into an RxJava Action1. Each emitted String is passed
 * to deleteUserResult together with that stored id.
 */
package cn.com.sysato.app.main.chat;

import rx.functions.Action1;

final class GroupSettingActivityLambda5 implements Action1 {
    private final GroupSettingActivity activity;
    /**
     * Fixed at construction, so every call on one instance reports for the same user.
     */
    private final String userId;

    private GroupSettingActivityLambda5(GroupSettingActivity groupSettingActivity, String str) {
        this.activity = groupSettingActivity;
        this.userId = str;
    }

    private static Action1 get$Lambda(GroupSettingActivity groupSettingActivity, String str) {
        return new GroupSettingActivityLambda5(groupSettingActivity, str);
    }

    public static Action1 lambdaFactory$(GroupSettingActivity groupSettingActivity, String str) {
        return new GroupSettingActivityLambda5(groupSettingActivity, str);
    }

    @Override
    public void call(Object obj) {
        // The value must be a String or null, or the cast throws ClassCastException.
        this.activity.deleteUserResult(this.userId, (String) obj);
    }
}
