/*
 * Supplies one shared, stateless Action1 that hands its argument to the static
 * ShortVideoLikePlayActivity._lambda$requestMorePersonalLikeVideos$10.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoLikePlayActivityLambda12 implements Action1 {
    private static final ShortVideoLikePlayActivityLambda12 instance = new ShortVideoLikePlayActivityLambda12();

    private ShortVideoLikePlayActivityLambda12() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ShortVideoLikePlayActivity._lambda$requestMorePersonalLikeVideos$10((Throwable) obj);
    }
}
