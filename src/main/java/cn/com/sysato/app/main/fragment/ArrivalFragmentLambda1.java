/*
 * Turns a RecyclerAdapter item click into a call on one ArrivalFragment. lambdaFactory$ wraps the
 * fragment given to it, and each onItemClick passes its position to that fragment's
 * _lambda$initView$0.
 */
package cn.com.sysato.app.main.fragment;

import com.simple.commonadapter.RecyclerAdapter;

final class ArrivalFragmentLambda1 implements RecyclerAdapter.OnItemClickListener {
    private final ArrivalFragment fragment;

    private ArrivalFragmentLambda1(ArrivalFragment arrivalFragment) {
        this.fragment = arrivalFragment;
    }

    private static RecyclerAdapter.OnItemClickListener getLambda(ArrivalFragment arrivalFragment) {
        return new ArrivalFragmentLambda1(arrivalFragment);
    }

    public static RecyclerAdapter.OnItemClickListener lambdaFactory$(ArrivalFragment arrivalFragment) {
        return new ArrivalFragmentLambda1(arrivalFragment);
    }

    /**
     * No bounds check is done here; the position reaches the fragment exactly as the adapter
     * reported it.
     */
    public void onItemClick(int position) {
        this.fragment._lambda$initView$0(position);
    }
}
