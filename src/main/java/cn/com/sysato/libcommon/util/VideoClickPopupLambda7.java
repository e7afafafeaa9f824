/*
 * An Action1 that binds a VideoClickPopup to a RecyclerView and, on each call, passes that view
 * and the received value as a String to the popup's _lambda$getRequestComment$4.
 */
package cn.com.sysato.libcommon.util;

import android.support.v7.widget.RecyclerView;

import rx.functions.Action1;

final class VideoClickPopupLambda7 implements Action1 {
    /**
     * Both fields are final and set once in the constructor, so every call on this wrapper reaches
     * the same popup and the same view.
     */
    private final VideoClickPopup popup;
    private final RecyclerView recyclerView;

    private VideoClickPopupLambda7(VideoClickPopup videoClickPopup, RecyclerView recyclerView) {
        this.popup = videoClickPopup;
        this.recyclerView = recyclerView;
    }

    private static Action1 get$Lambda(VideoClickPopup videoClickPopup, RecyclerView recyclerView) {
        return new VideoClickPopupLambda7(videoClickPopup, recyclerView);
    }

    /**
     * Returns a new wrapper for each popup and view pair rather than a shared instance.
     */
    public static Action1 lambdaFactory$(VideoClickPopup videoClickPopup, RecyclerView recyclerView) {
        return new VideoClickPopupLambda7(videoClickPopup, recyclerView);
    }

    @Override
    public void call(Object obj) {
        // A received value that is not a String fails the cast with ClassCastException, while null
        // reaches the target unchanged.
        this.popup._lambda$getRequestComment$4(this.recyclerView, (String) obj);
    }
}
