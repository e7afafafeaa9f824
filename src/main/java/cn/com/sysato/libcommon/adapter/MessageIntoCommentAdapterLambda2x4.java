/*
 * Shared, stateless RxJava Action0 that forwards its call to
 * FollowButtonClickListener.onAddFocusSubscribe.
 */
package cn.com.sysato.libcommon.adapter;

import rx.functions.Action0;

final class MessageIntoCommentAdapterLambda2x4 implements Action0 {
    /**
     * A single instance is enough because it holds no state.
     */
    private static final MessageIntoCommentAdapterLambda2x4 instance = new MessageIntoCommentAdapterLambda2x4();

    private MessageIntoCommentAdapterLambda2x4() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        MessageIntoCommentAdapter.FollowButtonClickListener.onAddFocusSubscribe();
    }
}
