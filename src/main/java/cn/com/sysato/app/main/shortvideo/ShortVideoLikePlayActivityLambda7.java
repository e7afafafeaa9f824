/*
 * Supplies one shared, stateless Action0 whose call runs the static
 * ShortVideoLikePlayActivity._lambda$sendCommment$5.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action0;

final class ShortVideoLikePlayActivityLambda7 implements Action0 {
    private static final ShortVideoLikePlayActivityLambda7 instance = new ShortVideoLikePlayActivityLambda7();

    private ShortVideoLikePlayActivityLambda7() {
    }

    /**
     * Every call returns the same instance made at class load.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        ShortVideoLikePlayActivity._lambda$sendCommment$5();
    }
}
