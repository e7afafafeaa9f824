/*
 * Captures a fragment, a DynamicBase item, one of its comments and a view holder in an RxJava
 * Action1, so that a removal result is passed back to fragment.removeCommentSuccess with that
 * context. Each create call builds a new instance because the captured values differ per comment.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class MyFriendFragmentLambda11 implements Action1 {
    private final MyFriendFragment fragment;
    private final DynamicBase base;
    private final DynamicBase.DynamicComment comment;
    private final StateAbstractViewHolder holder;

    private MyFriendFragmentLambda11(final MyFriendFragment fragment, final DynamicBase base, final DynamicBase.DynamicComment comment,
                                         final StateAbstractViewHolder holder) {
        this.fragment = fragment;
        this.base = base;
        this.comment = comment;
        this.holder = holder;
    }

    public static Action1 create(final MyFriendFragment fragment, final DynamicBase base, final DynamicBase.DynamicComment comment,
                                 final StateAbstractViewHolder holder) {
        return new MyFriendFragmentLambda11(fragment, base, comment, holder);
    }

    @Override
    public void call(Object o) {
        // The emitted value is cast to String, so a non-String value throws ClassCastException
        // before the fragment sees it.
        fragment.removeCommentSuccess(base, comment, holder, (String)o);
    }
}
