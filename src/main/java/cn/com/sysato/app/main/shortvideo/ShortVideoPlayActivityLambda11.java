/*
 * Binds one ShortVideoPlayActivity to an Action1 whose call casts its argument to String and
 * passes it to that instance's _lambda$requestMoreVideosFollow$9.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoPlayActivityLambda11 implements Action1 {
    /**
     * A strong reference kept for as long as this action lives.
     */
    private final ShortVideoPlayActivity activity;

    private ShortVideoPlayActivityLambda11(ShortVideoPlayActivity shortVideoPlayActivity) {
        this.activity = shortVideoPlayActivity;
    }

    private static Action1 get$Lambda(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda11(shortVideoPlayActivity);
    }

    /**
     * Creates a new action on each call, bound to the given activity.
     */
    public static Action1 lambdaFactory$(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda11(shortVideoPlayActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$requestMoreVideosFollow$9((String) obj);
    }
}
