/*
 * Turns a click into a call on one bound ShortVideoPlayActivity: the factory stores the activity,
 * and onClick passes the clicked View to that instance's _lambda$initListener$1.
 */
package cn.com.sysato.app.main.shortvideo;

import android.view.View;

final class ShortVideoPlayActivityLambda3 implements View.OnClickListener {
    /**
     * A View that holds this listener also keeps this activity reachable.
     */
    private final ShortVideoPlayActivity activity;

    private ShortVideoPlayActivityLambda3(ShortVideoPlayActivity shortVideoPlayActivity) {
        this.activity = shortVideoPlayActivity;
    }

    private static View.OnClickListener get$Lambda(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda3(shortVideoPlayActivity);
    }

    /**
     * Builds a new listener on each call; repeated calls give distinct objects.
     */
    public static View.OnClickListener lambdaFactory$(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda3(shortVideoPlayActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initListener$1(view);
    }
}
