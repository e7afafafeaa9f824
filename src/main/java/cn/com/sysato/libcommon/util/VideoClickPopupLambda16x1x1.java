/*
 * A stateless Action0 that forwards each call to the static VideoClickPopup$16$1._lambda$onClick$0
 * through one reused instance.
 */
package cn.com.sysato.libcommon.util;

import rx.functions.Action0;

final class VideoClickPopupLambda16x1x1 implements Action0 {
    private static final VideoClickPopupLambda16x1x1 instance = new VideoClickPopupLambda16x1x1();

    private VideoClickPopupLambda16x1x1() {
    }

    /**
     * Every call returns the shared instance, which is safe to reuse because it holds no fields.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        VideoClickPopup$16$1._lambda$onClick$0();
    }
}
