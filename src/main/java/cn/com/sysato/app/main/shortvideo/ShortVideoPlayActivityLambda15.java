/*
 * Supplies one shared Action1 that casts its argument to Throwable and passes it to the static
 * ShortVideoPlayActivity._lambda$requestPersonalVideos$13.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoPlayActivityLambda15 implements Action1 {
    private static final ShortVideoPlayActivityLambda15 instance = new ShortVideoPlayActivityLambda15();

    private ShortVideoPlayActivityLambda15() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ShortVideoPlayActivity._lambda$requestPersonalVideos$13((Throwable) obj);
    }
}
