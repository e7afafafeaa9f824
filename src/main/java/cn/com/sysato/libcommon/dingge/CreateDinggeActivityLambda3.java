/*
 * Adapts onPubStoryError to an RxJava Action1 bound to one CreateDinggeActivity, so each error
 * passed in reaches that instance.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class CreateDinggeActivityLambda3 implements Action1 {
    private final CreateDinggeActivity activity;
    private CreateDinggeActivityLambda3(CreateDinggeActivity activity) {
        this.activity = activity;
    }
    public static Action1 create(CreateDinggeActivity activity) { return new CreateDinggeActivityLambda3(activity); }
    @Override public void call(Object error) {
        // A non-Throwable argument throws ClassCastException before the activity is reached.
        activity.onPubStoryError((java.lang.Throwable) error);
    }
}
