/*
 * Captures a FriendFragment together with a DynamicBase, one of its DynamicComment entries and a
 * StateAbstractViewHolder. When RxJava later emits a String, the callback passes it to
 * _lambda$removeCommont$1 along with those captured objects. The fields are final references, so
 * the call always gets the objects captured at creation, even if the holder has since been bound
 * to other data.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class FriendFragmentLambda2 implements Action1 {
    private final FriendFragment fragment;
    private final DynamicBase base;
    private final DynamicBase.DynamicComment comment;
    private final StateAbstractViewHolder holder;

    private FriendFragmentLambda2 (FriendFragment fragment, DynamicBase base, DynamicBase.DynamicComment comment,
                                   StateAbstractViewHolder holder) {
        this.fragment = fragment;
        this.base = base;
        this.comment = comment;
        this.holder = holder;
    }

    private static Action1 createInstance (FriendFragment fragment, DynamicBase base,
                                           DynamicBase.DynamicComment comment, StateAbstractViewHolder holder) {
        return new FriendFragmentLambda2(fragment, base, comment, holder);
    }

    /**
     * Each call builds a new instance, because every use captures different arguments and nothing
     * can be shared.
     */
    public static Action1 lambdaFactory$ (FriendFragment fragment, DynamicBase base, DynamicBase.DynamicComment comment,
                                          StateAbstractViewHolder holder) {
        return new FriendFragmentLambda2(fragment, base, comment, holder);
    }

    @java.lang.Override
    public void call (Object arg0) {
        // The arguments go in the order base, comment, holder, then the String. A value that is
        // not a String throws ClassCastException.
        fragment._lambda$removeCommont$1(base, comment, holder, (String) arg0);
    }
}
