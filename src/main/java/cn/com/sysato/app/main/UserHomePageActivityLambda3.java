/*
 * Forwards a click on the view it is attached to into the captured activity's onInitClick2,
 * passing that view through.
 */
package cn.com.sysato.app.main;

import android.view.View;

final class UserHomePageActivityLambda3 implements View.OnClickListener {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda3(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda3(activity);
    }

    /**
     * Creates a new listener per call that keeps the given activity referenced.
     */
    public static View.OnClickListener lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda3(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onInitClick2(view);
    }
}
