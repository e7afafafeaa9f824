/*
 * Captures a fragment, a DynamicBase item, its view holder and its position in an RxJava Action1,
 * so that a posted-comment result is passed back to fragment.putCommentSuccess with that context.
 * Each create call builds a new instance because the captured values differ per item.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class MyFriendFragmentLambda2 implements Action1 {
    private final MyFriendFragment fragment;
    private final DynamicBase base;
    private final StateAbstractViewHolder holder;
    private final int position;

    private MyFriendFragmentLambda2(final MyFriendFragment fragment, final DynamicBase base, final StateAbstractViewHolder holder,
                                      final int position) {
        this.fragment = fragment;
        this.base = base;
        this.holder = holder;
        this.position = position;
    }

    public static Action1 create(final MyFriendFragment fragment, final DynamicBase base, final StateAbstractViewHolder holder,
                                 final int position) {
        return new MyFriendFragmentLambda2(fragment, base, holder, position);
    }

    @Override
    public void call(Object o) {
        // Arguments follow putCommentSuccess's order (base, holder, position) with the emitted
        // value last; a non-String value throws ClassCastException here.
        fragment.putCommentSuccess(base, holder, position, (String)o);
    }
}
