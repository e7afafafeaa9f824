/*
 * Relays a click on its view to the captured activity's onInitClick4, handing the view through
 * unchanged.
 */
package cn.com.sysato.app.main;

import android.view.View;

final class UserHomePageActivityLambda5 implements View.OnClickListener {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda5(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda5(activity);
    }

    /**
     * Makes a fresh listener each time, holding the given activity for its lifetime.
     */
    public static View.OnClickListener lambdaFactory$(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda5(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onInitClick4(view);
    }
}
