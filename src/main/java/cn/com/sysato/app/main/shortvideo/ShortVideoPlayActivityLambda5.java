/*
 * Binds one ShortVideoPlayActivity to an Action1 whose call casts its argument to String and
 * passes it to that instance's _lambda$addGold$3.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoPlayActivityLambda5 implements Action1 {
    /**
     * Strong reference kept for as long as this action lives.
     */
    private final ShortVideoPlayActivity activity;

    private ShortVideoPlayActivityLambda5(ShortVideoPlayActivity shortVideoPlayActivity) {
        this.activity = shortVideoPlayActivity;
    }

    private static Action1 get$Lambda(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda5(shortVideoPlayActivity);
    }

    /**
     * Each call creates a new action bound to the given activity.
     */
    public static Action1 lambdaFactory$(ShortVideoPlayActivity shortVideoPlayActivity) {
        return new ShortVideoPlayActivityLambda5(shortVideoPlayActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$addGold$3((String) obj);
    }
}
