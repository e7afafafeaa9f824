/*
 * Invokes the static UserHomePageActivity.onCancelFocusStart when Rx calls this Action0. It is
 * stateless, so the factory hands out one shared instance.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda15 implements Action1 {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda15(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static Action1 newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda15(activity);
    }

    public static Action1 lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda15(activity);
    }

    @Override
    public void call(Object o) {
        activity.onCancelFocusResult((java.lang.String) o);
    }
}
