/*
 * Shared, stateless RxJava Action1 that casts each emitted object to Throwable and passes it to
 * FollowButtonClickListener.onCancelFocusError.
 */
package cn.com.sysato.libcommon.adapter;

import rx.functions.Action1;

final class MessageIntoCommentAdapterLambda2x3 implements Action1 {
    private static final MessageIntoCommentAdapterLambda2x3 instance = new MessageIntoCommentAdapterLambda2x3();

    private MessageIntoCommentAdapterLambda2x3() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        MessageIntoCommentAdapter.FollowButtonClickListener.onCancelFocusError((Throwable) obj);
    }
}
