/*
 * Supplies one shared Action1 that casts its argument to Throwable and passes it to the static
 * ShortVideoLikePlayActivity._lambda$sendCommment$7.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoLikePlayActivityLambda9 implements Action1 {
    private static final ShortVideoLikePlayActivityLambda9 instance = new ShortVideoLikePlayActivityLambda9();

    private ShortVideoLikePlayActivityLambda9() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ShortVideoLikePlayActivity._lambda$sendCommment$7((Throwable) obj);
    }
}
