/*
 * An Action1 bound to one VideoClickPopup$16$1 object that hands each received value to that
 * object's _lambda$onClick$1 as a String.
 */
package cn.com.sysato.libcommon.util;

import rx.functions.Action1;

final class VideoClickPopupLambda16x1x2 implements Action1 {
    private final VideoClickPopup$16$1 listener;

    private VideoClickPopupLambda16x1x2(VideoClickPopup$16$1 listener) {
        this.listener = listener;
    }

    private static Action1 get$Lambda(VideoClickPopup$16$1 listener) {
        return new VideoClickPopupLambda16x1x2(listener);
    }

    /**
     * Builds a fresh wrapper per call because each one captures its own listener.
     */
    public static Action1 lambdaFactory$(VideoClickPopup$16$1 listener) {
        return new VideoClickPopupLambda16x1x2(listener);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a String throws ClassCastException here; null passes through
        // unchanged.
        this.listener._lambda$onClick$1((String) obj);
    }
}
