/*
 * Captures a FriendFragment, a StateAbstractViewHolder, an item position and a DynamicBase. When
 * RxJava hands it a Throwable, the callback forwards it with those values to _lambda$addPraises$8.
 * The position is copied as an int when the object is built.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class FriendFragmentLambda9 implements Action1 {
    private final FriendFragment fragment;
    private final StateAbstractViewHolder holder;
    /**
     * The int is fixed at creation, so a later change to the list does not change the index that
     * is passed on.
     */
    private final int position;
    private final DynamicBase base;

    private FriendFragmentLambda9 (FriendFragment fragment, StateAbstractViewHolder holder, int position,
                                   DynamicBase base) {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
        this.base = base;
    }

    private static Action1 createInstance (FriendFragment fragment, StateAbstractViewHolder holder, int position,
                                           DynamicBase base) {
        return new FriendFragmentLambda9(fragment, holder, position, base);
    }

    /**
     * Each call builds a new instance, since the captured values differ from one use to the next.
     */
    public static Action1 lambdaFactory$ (FriendFragment fragment, StateAbstractViewHolder holder, int position,
                                          DynamicBase base) {
        return new FriendFragmentLambda9(fragment, holder, position, base);
    }

    @java.lang.Override
    public void call (Object arg0) {
        // The order here is holder, position, base, then the Throwable, which differs from the
        // putComment callback's order. A value that is not a Throwable throws ClassCastException.
        fragment._lambda$addPraises$8(holder, position, base, (Throwable) arg0);
    }
}
