/*
 * Supplies one shared, stateless Action0 whose call runs the static
 * ShortVideoLikePlayActivity._lambda$addGold$2.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action0;

final class ShortVideoLikePlayActivityLambda4 implements Action0 {
    private static final ShortVideoLikePlayActivityLambda4 instance = new ShortVideoLikePlayActivityLambda4();

    private ShortVideoLikePlayActivityLambda4() {
    }

    /**
     * Every call returns the same instance created at class load.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        ShortVideoLikePlayActivity._lambda$addGold$2();
    }
}
