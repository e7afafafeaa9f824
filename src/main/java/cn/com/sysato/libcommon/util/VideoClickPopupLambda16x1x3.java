/*
 * A stateless Action1 that casts each received value to Throwable and passes it to the static
 * VideoClickPopup$16$1._lambda$onClick$2, using one shared instance.
 */
package cn.com.sysato.libcommon.util;

import rx.functions.Action1;

final class VideoClickPopupLambda16x1x3 implements Action1 {
    private static final VideoClickPopupLambda16x1x3 instance = new VideoClickPopupLambda16x1x3();

    private VideoClickPopupLambda16x1x3() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A non-Throwable value throws ClassCastException before the target method runs.
        VideoClickPopup$16$1._lambda$onClick$2((Throwable) obj);
    }
}
