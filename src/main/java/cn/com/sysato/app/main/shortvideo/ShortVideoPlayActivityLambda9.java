/*
 * Supplies one shared Action1 that casts its argument to Throwable and passes it to the static
 * ShortVideoPlayActivity._lambda$sendCommment$7.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoPlayActivityLambda9 implements Action1 {
    private static final ShortVideoPlayActivityLambda9 instance = new ShortVideoPlayActivityLambda9();

    private ShortVideoPlayActivityLambda9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ShortVideoPlayActivity._lambda$sendCommment$7((Throwable) obj);
    }
}
