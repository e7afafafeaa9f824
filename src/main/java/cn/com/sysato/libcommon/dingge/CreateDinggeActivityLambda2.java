/*
 * Adapts onPubStoryResult to an RxJava Action1 bound to one CreateDinggeActivity, so each value
 * passed in reaches that instance.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action1;

final class CreateDinggeActivityLambda2 implements Action1 {
    private final CreateDinggeActivity activity;
    private CreateDinggeActivityLambda2(CreateDinggeActivity activity) {
        this.activity = activity;
    }
    public static Action1 create(CreateDinggeActivity activity) { return new CreateDinggeActivityLambda2(activity); }
    @Override public void call(Object result) {
        // The cast requires a String or null; any other type throws ClassCastException.
        activity.onPubStoryResult((java.lang.String) result);
    }
}
