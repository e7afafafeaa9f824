/*
 * A stateless Action0 whose call runs the static VideoClickPopup._lambda$getRequestComment$3, so
 * one instance created at class load serves all callers.
 */
package cn.com.sysato.libcommon.util;

import rx.functions.Action0;

final class VideoClickPopupLambda6 implements Action0 {
    private static final VideoClickPopupLambda6 instance = new VideoClickPopupLambda6();

    private VideoClickPopupLambda6() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        VideoClickPopup._lambda$getRequestComment$3();
    }
}
