/*
 * Turns a click into a call to the captured activity's onInitClick3, with the clicked view as the
 * only argument.
 */
package cn.com.sysato.app.main;

import android.view.View;

final class UserHomePageActivityLambda4 implements View.OnClickListener {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda4(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda4(activity);
    }

    /**
     * Every call yields a distinct listener bound to the activity passed in.
     */
    public static View.OnClickListener lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda4(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onInitClick3(view);
    }
}
