/*
 * Captures a FriendFragment, a DynamicBase, a StateAbstractViewHolder and an item position. When
 * RxJava emits a String, the callback forwards it with those values to _lambda$putComment$4. The
 * objects are held by reference, but the position is copied as a plain int.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class FriendFragmentLambda5 implements Action1 {
    private final FriendFragment fragment;
    private final DynamicBase base;
    private final StateAbstractViewHolder holder;
    /**
     * The int is fixed at creation. If the list shifts later, for example if an item is inserted
     * above, the call still receives the old index.
     */
    private final int position;

    private FriendFragmentLambda5 (FriendFragment fragment, DynamicBase base, StateAbstractViewHolder holder,
                                   int position) {
        this.fragment = fragment;
        this.base = base;
        this.holder = holder;
        this.position = position;
    }

    private static Action1 createInstance (FriendFragment fragment, DynamicBase base, StateAbstractViewHolder holder,
                                           int position) {
        return new FriendFragmentLambda5(fragment, base, holder, position);
    }

    /**
     * Each call builds a new instance, since the captured values differ from one use to the next.
     */
    public static Action1 lambdaFactory$ (FriendFragment fragment, DynamicBase base, StateAbstractViewHolder holder,
                                          int position) {
        return new FriendFragmentLambda5(fragment, base, holder, position);
    }

    @java.lang.Override
    public void call (Object arg0) {
        // The arguments go in the order base, holder, position, then the String. A value that is
        // not a String throws ClassCastException.
        fragment._lambda$putComment$4(base, holder, position, (String) arg0);
    }
}
