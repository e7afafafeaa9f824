/*
 * An Action1 that pairs a VideoClickPopup with a fixed string and, on each call, invokes that
 * popup's _lambda$sendCommment$1 with the stored string and the received value.
 */
package cn.com.sysato.libcommon.util;

import rx.functions.Action1;

final class VideoClickPopupLambda4 implements Action1 {
    private final VideoClickPopup popup;
    private final String text;

    private VideoClickPopupLambda4(VideoClickPopup videoClickPopup, String str) {
        this.popup = videoClickPopup;
        this.text = str;
    }

    private static Action1 get$Lambda(VideoClickPopup videoClickPopup, String str) {
        return new VideoClickPopupLambda4(videoClickPopup, str);
    }

    /**
     * Each call creates a new wrapper, since the popup and string differ between uses.
     */
    public static Action1 lambdaFactory$(VideoClickPopup videoClickPopup, String str) {
        return new VideoClickPopupLambda4(videoClickPopup, str);
    }

    @Override
    public void call(Object obj) {
        // The captured text goes first and the emitted value second, so a single received value
        // arrives alongside the same stored text every time.
        this.popup._lambda$sendCommment$1(this.text, (String) obj);
    }
}
