/*
 * Supplies one shared, stateless Action0 whose call runs the static
 * ShortVideoLikePlayActivity._lambda$requestMorePersonalLikeVideos$8 with no arguments.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action0;

final class ShortVideoLikePlayActivityLambda10 implements Action0 {
    private static final ShortVideoLikePlayActivityLambda10 instance = new ShortVideoLikePlayActivityLambda10();

    private ShortVideoLikePlayActivityLambda10() {
    }

    /**
     * Every call returns the same instance built at class load, so nothing is allocated per use.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        ShortVideoLikePlayActivity._lambda$requestMorePersonalLikeVideos$8();
    }
}
