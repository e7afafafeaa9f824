/*
 * Supplies one shared Action1 that casts its argument to Throwable and passes it to the static
 * ShortVideoPlayActivity._lambda$requestMoreVideosFollow$10.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoPlayActivityLambda12 implements Action1 {
    private static final ShortVideoPlayActivityLambda12 instance = new ShortVideoPlayActivityLambda12();

    private ShortVideoPlayActivityLambda12() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ShortVideoPlayActivity._lambda$requestMoreVideosFollow$10((Throwable) obj);
    }
}
