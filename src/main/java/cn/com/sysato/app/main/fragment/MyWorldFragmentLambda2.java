/*
 * An RxJava Action1 for String results. It captures a MyWorldFragment, a DynamicBase, a
 * DynamicComment and a view holder. Each String delivered to call is forwarded, with all of those
 * values, to the fragment's removeCommontResult.
 */
package cn.com.sysato.app.main.fragment;

import cn.com.sysato.app.main.viewholder.StateAbstractViewHolder;
import cn.com.sysato.libcommon.bean.DynamicBase;

import rx.functions.Action1;

final class MyWorldFragmentLambda2 implements Action1<String> {
    private final MyWorldFragment fragment;
    private final DynamicBase dynamicBase;
    /**
     * This field is typed as the nested DynamicBase.DynamicComment and is passed unchanged as
     * removeCommontResult's second argument.
     */
    private final DynamicBase.DynamicComment dynamicComment;
    private final StateAbstractViewHolder holder;

    MyWorldFragmentLambda2(MyWorldFragment fragment, DynamicBase dynamicBase, DynamicBase.DynamicComment dynamicComment, StateAbstractViewHolder holder) {
        this.fragment = fragment;
        this.dynamicBase = dynamicBase;
        this.dynamicComment = dynamicComment;
        this.holder = holder;
    }

    @Override
    public void call(String result) {
        this.fragment.removeCommontResult(this.dynamicBase, this.dynamicComment, this.holder, result);
    }
}
