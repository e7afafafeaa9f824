/*
 * Binds one ShortVideoPlayActivity to an Action1 whose call casts its argument to String and
 * passes it to that instance's _lambda$requestPersonalVideos$12.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoPlayActivityLambda14 implements Action1 {
    /**
     * Held strongly for as long as this action is referenced.
     */
    private final ShortVideoPlayActivity activity;

    private ShortVideoPlayActivityLambda14(ShortVideoPlayActivity shortVideoPlayActivity) {
        this.activity = shortVideoPlayActivity;
    }

    private static Action1 get$Lambda(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda14(shortVideoPlayActivity);
    }

    /**
     * Creates a new action on each call, bound to the given activity.
     */
    public static Action1 lambdaFactory$(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda14(shortVideoPlayActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$requestPersonalVideos$12((String) obj);
    }
}
