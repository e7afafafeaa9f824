/*
 * Supplies one shared, stateless Action0 whose call runs the static
 * ShortVideoPlayActivity._lambda$addGold$2.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action0;

final class ShortVideoPlayActivityLambda4 implements Action0 {
    private static final ShortVideoPlayActivityLambda4 instance = new ShortVideoPlayActivityLambda4();

    private ShortVideoPlayActivityLambda4() {
    }

    /**
     * Every call returns the same instance created at class load.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        ShortVideoPlayActivity._lambda$addGold$2();
    }
}
