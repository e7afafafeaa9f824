/*
 * Calls the static UserHomePageActivity.onAddFocusStart as an Rx Action0. It holds no state, so
 * the factory always returns the same instance.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda18 implements Action1 {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda18(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static Action1 newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda18(activity);
    }

    public static Action1 lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda18(activity);
    }

    @Override
    public void call(Object o) {
        activity.onAddFocusResult((java.lang.String) o);
    }
}
