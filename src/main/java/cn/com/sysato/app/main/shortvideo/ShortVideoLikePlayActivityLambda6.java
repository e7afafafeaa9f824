/*
 * Supplies one shared Action1 that casts its argument to Throwable and passes it to the static
 * ShortVideoLikePlayActivity._lambda$addGold$4.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoLikePlayActivityLambda6 implements Action1 {
    private static final ShortVideoLikePlayActivityLambda6 instance = new ShortVideoLikePlayActivityLambda6();

    private ShortVideoLikePlayActivityLambda6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ShortVideoLikePlayActivity._lambda$addGold$4((Throwable) obj);
    }
}
