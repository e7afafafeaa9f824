/*
 * An Action1 bound to one VideoClickPopup that casts each received value to Throwable and passes
 * it to that popup's _lambda$getRequestComment$5.
 */
package cn.com.sysato.libcommon.util;

import rx.functions.Action1;

final class VideoClickPopupLambda8 implements Action1 {
    private final VideoClickPopup popup;

    private VideoClickPopupLambda8(VideoClickPopup videoClickPopup) {
        this.popup = videoClickPopup;
    }

    private static Action1 get$Lambda(VideoClickPopup videoClickPopup) {
        return new VideoClickPopupLambda8(videoClickPopup);
    }

    /**
     * Creates a new wrapper per call because it captures the given popup.
     */
    public static Action1 lambdaFactory$(VideoClickPopup videoClickPopup) {
        return new VideoClickPopupLambda8(videoClickPopup);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException here, before the popup method
        // runs.
        this.popup._lambda$getRequestComment$5((Throwable) obj);
    }
}
