/*
 * Supplies one shared, stateless Action0 whose call runs the static
 * ShortVideoPlayActivity._lambda$sendCommment$5.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action0;

final class ShortVideoPlayActivityLambda7 implements Action0 {
    private static final ShortVideoPlayActivityLambda7 instance = new ShortVideoPlayActivityLambda7();

    private ShortVideoPlayActivityLambda7() {
    }

    /**
     * Every call returns the same instance created at class load.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        ShortVideoPlayActivity._lambda$sendCommment$5();
    }
}
