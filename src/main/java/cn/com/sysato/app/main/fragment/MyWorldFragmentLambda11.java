/*
 * An RxJava Action1 for String results. It holds a MyWorldFragment together with the DynamicBase,
 * view holder and position fixed at construction. Each String delivered to call is passed, with
 * all four of those values, to the fragment's removePraisesResult. The fields are final, so every
 * call reuses the same captured values.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class MyWorldFragmentLambda11 implements Action1<String> {
    private final MyWorldFragment fragment;
    private final DynamicBase dynamicBase;
    private final StateAbstractViewHolder holder;
    private final int position;

    MyWorldFragmentLambda11(MyWorldFragment fragment, DynamicBase dynamicBase, StateAbstractViewHolder holder, int position) {
        this.fragment = fragment;
        this.dynamicBase = dynamicBase;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void call(String result) {
        // Arguments go in the order dynamicBase, holder, position, result to match
        // removePraisesResult, while MyWorldFragmentLambda12 orders the same values differently.
        this.fragment.removePraisesResult(this.dynamicBase, this.holder, this.position, result);
    }
}
