/*
 * Shared, stateless RxJava Action0 that forwards its call to
 * FollowButtonClickListener.onCancelFocusSubscribe.
 */
package cn.com.sysato.libcommon.adapter;

import rx.functions.Action0;

final class MessageIntoCommentAdapterLambda2x1 implements Action0 {
    /**
     * One instance serves every caller because it holds no state.
     */
    private static final MessageIntoCommentAdapterLambda2x1 instance = new MessageIntoCommentAdapterLambda2x1();

    private MessageIntoCommentAdapterLambda2x1() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        MessageIntoCommentAdapter.FollowButtonClickListener.onCancelFocusSubscribe();
    }
}
