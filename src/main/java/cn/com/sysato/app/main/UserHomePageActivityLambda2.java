/*
 * Routes an Rx error to the static UserHomePageActivity.onAddFocusError. It is stateless, so a
 * single shared instance is returned every time.
 */
package cn.com.sysato.app.main;

import android.view.View;

final class UserHomePageActivityLambda2 implements View.OnClickListener {
    private final UserHomePageActivity activity;

    private UserHomePageActivityLambda2(UserHomePageActivity activity) {
        this.activity = activity;
    }

    private static View.OnClickListener newInstance(UserHomePageActivity activity) {
        return new UserHomePageActivityLambda2(activity);
    }

    public static View.OnClickListener lambdaFactory$(UserHomePageActivity activity) {
        // The cast throws ClassCastException for anything that is not a Throwable.
        return new UserHomePageActivityLambda2(activity);
    }

    @Override
    public void onClick(View view) {
        activity.onInitClick1(view);
    }
}
