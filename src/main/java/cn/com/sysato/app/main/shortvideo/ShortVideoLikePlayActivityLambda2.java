/*
 * Turns a click into a call on one bound ShortVideoLikePlayActivity: the factory stores the
 * activity, and onClick passes the clicked View to that instance's _lambda$initListener$0.
 */
package cn.com.sysato.app.main.shortvideo;

import android.view.View;

final class ShortVideoLikePlayActivityLambda2 implements View.OnClickListener {
    /**
     * A strong reference held for as long as this listener lives, so a View that keeps the
     * listener also keeps the activity reachable.
     */
    private final ShortVideoLikePlayActivity activity;

    private ShortVideoLikePlayActivityLambda2(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        this.activity = shortVideoLikePlayActivity;
    }

    private static View.OnClickListener get$Lambda(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        return new ShortVideoLikePlayActivityLambda2(shortVideoLikePlayActivity);
    }

    /**
     * Builds a new listener on each call, unlike the shared Action instances elsewhere; two calls
     * give two distinct objects.
     */
    public static View.OnClickListener lambdaFactory$(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        return new ShortVideoLikePlayActivityLambda2(shortVideoLikePlayActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initListener$0(view);
    }
}
