/*
 * Supplies one shared Action1 that casts its argument to Throwable and passes it to the static
 * ShortVideoPlayActivity._lambda$addGold$4.
 */
package cn.com.sysato.app.main.shortvideo;

import rx.functions.Action1;

final class ShortVideoPlayActivityLambda6 implements Action1 {
    private static final ShortVideoPlayActivityLambda6 instance = new ShortVideoPlayActivityLambda6();

    private ShortVideoPlayActivityLambda6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        ShortVideoPlayActivity._lambda$addGold$4((Throwable) obj);
    }
}
