/*
 * Converts a click on its view into a call to the captured activity's onInitClick6, passing the
 * clicked view.
 */
package cn.com.sysato.app.main;

import android.view.View;

final class UserHomePageActivityLambda7 implements View.OnClickListener {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda7(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda7(activity);
    }

    /**
     * Returns a new listener per call, keeping the given activity referenced.
     */
    public static View.OnClickListener lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda7(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onInitClick6(view);
    }
}
