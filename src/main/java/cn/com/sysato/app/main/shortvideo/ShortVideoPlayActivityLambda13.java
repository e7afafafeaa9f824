/*
 * Supplies one shared, stateless Action0 whose call runs the static
 * ShortVideoPlayActivity._lambda$requestPersonalVideos$11.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action0;

final class ShortVideoPlayActivityLambda13 implements Action0 {
    private static final ShortVideoPlayActivityLambda13 instance = new ShortVideoPlayActivityLambda13();

    private ShortVideoPlayActivityLambda13() {
    }

    /**
     * Every call returns the same instance built at class load.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        ShortVideoPlayActivity._lambda$requestPersonalVideos$11();
    }
}
