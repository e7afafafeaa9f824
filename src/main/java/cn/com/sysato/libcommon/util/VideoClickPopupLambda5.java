/*
 * A stateless Action1 that casts each received value to Throwable and hands it to the static
 * VideoClickPopup._lambda$sendCommment$2 through one shared instance.
 */
package cn.com.sysato.libcommon.util;

import rx.functions.Action1;

final class VideoClickPopupLambda5 implements Action1 {
    private static final VideoClickPopupLambda5 instance = new VideoClickPopupLambda5();

    private VideoClickPopupLambda5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // Any value that is not a Throwable raises ClassCastException at this cast.
        VideoClickPopup._lambda$sendCommment$2((Throwable) obj);
    }
}
