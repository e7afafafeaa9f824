/*
 * Sends a click on the view it is set on to the captured activity's onInitClick5, along with that
 * view.
 */
package cn.com.sysato.app.main;

import android.view.View;

final class UserHomePageActivityLambda6 implements View.OnClickListener {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda6(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda6(activity);
    }

    /**
     * Each call builds a new listener bound to the supplied activity.
     */
    public static View.OnClickListener lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda6(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onInitClick5(view);
    }
}
