/*
 * An RxJava Action1 for Throwables that captures a fragment, a view holder, a position and a
 * DynamicBase. It hands each received error, together with those values, to the fragment's
 * removePraisesError.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class MyWorldFragmentLambda12 implements Action1<Throwable> {
    private final MyWorldFragment fragment;
    private final StateAbstractViewHolder holder;
    private final int position;
    private final DynamicBase dynamicBase;

    /**
     * The constructor takes holder, position, dynamicBase in the same order that call passes them
     * to removePraisesError, unlike MyWorldFragmentLambda11, so check both classes when editing
     * either.
     */
    MyWorldFragmentLambda12(MyWorldFragment fragment, StateAbstractViewHolder holder, int position, DynamicBase dynamicBase) {
        this.fragment = fragment;
        this.holder = holder;
        this.position = position;
        this.dynamicBase = dynamicBase;
    }

    @Override
    public void call(Throwable throwable) {
        this.fragment.removePraisesError(this.holder, this.position, this.dynamicBase, throwable);
    }
}
