/*
 * Runs the static UserHomePageActivity.onUpdateBlackMenuStart as an Rx Action0. It captures
 * nothing, so one shared instance is always handed out.
 */
package cn.com.sysato.app.main;

import rx.functions.Action1;

final class UserHomePageActivityLambda21 implements Action1 {
    private final UserHomePageActivity activity;
    /**
     * Fixed at creation and passed, with the emitted String, to every onUpdateBlackMenuResult call
     * from this instance. A separate lambdaFactory$ call is needed for each flag value.
     */
    private final boolean isBlack;

    private UserHomePageActivityLambda21(UserHomePageActivity activity, boolean isBlack) {
        this.activity = activity;
        this.isBlack = isBlack;
    }

    private static Action1 newInstance(UserHomePageActivity activity, boolean isBlack) {
        return new UserHomePageActivityLambda21(activity, isBlack);
    }

    public static Action1 lambdaFactory$(UserHomePageActivity activity, boolean isBlack) {
        return new UserHomePageActivityLambda21(activity, isBlack);
    }

    @Override
    public void call(Object o) {
        activity.onUpdateBlackMenuResult(isBlack, (java.lang.String) o);
    }
}
