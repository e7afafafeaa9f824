/*
 * Wraps the static CreateDinggeActivity.onPubStoryStart call as an RxJava Action0 that holds no
 * state.
 */
package cn.com.sysato.libcommon.dingge;

import rx.functions.Action0;

final class CreateDinggeActivityLambda1 implements Action0 {
    private static final CreateDinggeActivityLambda1 instance = new CreateDinggeActivityLambda1();
    private CreateDinggeActivityLambda1() { }
    /**
     * Every caller gets the same shared instance.
     */
    public static Action0 create() { return instance; }
    @Override public void call() {
        CreateDinggeActivity.onPubStoryStart();
    }
}
