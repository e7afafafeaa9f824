/*
 * Bridges a view click to the captured activity's onInitClick0, passing the clicked view along
 * unchanged.
 */
package cn.com.sysato.app.main;

import android.view.View;

final class UserHomePageActivityLambda1 implements View.OnClickListener {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda1(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda1(activity);
    }

    /**
     * Builds a fresh listener on each call, bound to the given activity, which stays referenced
     * while the listener is attached to a view.
     */
    public static View.OnClickListener lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda1(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onInitClick0(view);
    }
}
