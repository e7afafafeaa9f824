/*
 * Supplies one shared, stateless Action0 whose call runs the static
 * ShortVideoPlayActivity._lambda$requestMoreVideosFollow$8.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action0;

final class ShortVideoPlayActivityLambda10 implements Action0 {
    private static final ShortVideoPlayActivityLambda10 instance = new ShortVideoPlayActivityLambda10();

    private ShortVideoPlayActivityLambda10() {
    }

    /**
     * Every call returns the same instance created at class load.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        ShortVideoPlayActivity._lambda$requestMoreVideosFollow$8();
    }
}
