/*
 * A stateless Action0 whose call runs the static VideoClickPopup._lambda$sendCommment$0, so one
 * shared instance is handed to every caller.
 */
package cn.com.sysato.libcommon.util;

import rx.functions.Action0;

final class VideoClickPopupLambda1 implements Action0 {
    private static final VideoClickPopupLambda1 instance = new VideoClickPopupLambda1();

    private VideoClickPopupLambda1() {
    }

    /**
     * Returns the same instance on every call; nothing is allocated after class initialisation.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        VideoClickPopup._lambda$sendCommment$0();
    }
}
