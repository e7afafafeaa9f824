/*
 * Binds one ShortVideoLikePlayActivity to an Action1: the factory captures the activity, and call
 * casts its argument to String and passes it to that instance's _lambda$sendCommment$6.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoLikePlayActivityLambda8 implements Action1 {
    /**
     * Holds the activity strongly for as long as this action is referenced.
     */
    private final ShortVideoLikePlayActivity activity;

    private ShortVideoLikePlayActivityLambda8(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        this.activity = shortVideoLikePlayActivity;
    }

    private static Action1 get$Lambda(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        return new ShortVideoLikePlayActivityLambda8(shortVideoLikePlayActivity);
    }

    /**
     * Each call creates a new action bound to the given activity, so one activity can have
     * several.
     */
    public static Action1 lambdaFactory$(ShortVideoLikePlayActivity shortVideoLikePlayActivity) {
        return new ShortVideoLikePlayActivityLambda8(shortVideoLikePlayActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$sendCommment$6((String) obj);
    }
}
