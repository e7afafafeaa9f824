/*
 * Captures a fragment, a view holder, a position and a DynamicBase item in an RxJava Action1, so
 * that a failed comment post is passed back to fragment.putCommentError with that context. Each
 * create call builds a new instance because the captured values differ per item.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class MyFriendFragmentLambda3 implements Action1 {
    private final MyFriendFragment fragment;
    private final StateAbstractViewHolder holder;
    private final int position;
    private final DynamicBase base;

    private MyFriendFragmentLambda3(final MyFriendFragment fragment, final StateAbstractViewHolder holder,
                                    final int position, final DynamicBase base) {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
        this.base = base;
    }

    public static Action1 create(final MyFriendFragment fragment, final StateAbstractViewHolder holder,
                                 final int position, final DynamicBase base) {
        return new MyFriendFragmentLambda3(fragment, holder, position, base);
    }

    @Override
    public void call(Object throwable) {
        // Arguments follow putCommentError's order (holder, position, base) with the error last,
        // which differs from the success callback's order; a non-Throwable value throws
        // ClassCastException.
        fragment.putCommentError(holder, position, base, (Throwable)throwable);
    }
}
