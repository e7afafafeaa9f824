/*
 * RxJava Action1 that carries a follow listener, a follower bean and a row position, and forwards
 * each emitted value to onAddFocusResult along with those three.
 */
package cn.com.sysato.libcommon.adapter;

import cn.com.sysato.libcommon.bean.MessageFansBean;

import rx.functions.Action1;

final class MessageIntoCommentAdapterLambda2x5 implements Action1 {
    private final MessageIntoCommentAdapter.FollowButtonClickListener closure;
    private final MessageFansBean.UserAttetnionMsgsBean bean;
    private final int position;

    /**
     * Keeps the captured state so the follow result can update this bean and redraw this row.
     */
    private MessageIntoCommentAdapterLambda2x5(MessageIntoCommentAdapter.FollowButtonClickListener closure, MessageFansBean.UserAttetnionMsgsBean bean, int position) {
        this.closure = closure;
        this.bean = bean;
        this.position = position;
    }

    private static Action1 get$Lambda(MessageIntoCommentAdapter.FollowButtonClickListener closure, MessageFansBean.UserAttetnionMsgsBean bean, int position) {
        return new MessageIntoCommentAdapterLambda2x5(closure, bean, position);
    }

    /**
     * Returns a new instance on every call because each one holds its own bean and position.
     */
    public static Action1 lambdaFactory$(MessageIntoCommentAdapter.FollowButtonClickListener closure, MessageFansBean.UserAttetnionMsgsBean bean, int position) {
        return new MessageIntoCommentAdapterLambda2x5(closure, bean, position);
    }

    @Override
    public void call(Object obj) {
        // The emitted object must be a String, or the cast throws ClassCastException.
        this.closure.onAddFocusResult(this.bean, this.position, (String) obj);
    }
}
