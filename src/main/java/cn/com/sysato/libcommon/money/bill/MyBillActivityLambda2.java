/*
 * Adapts an RxJava Action1<String> callback to MyBillActivity; the activity instance and two ints
 * are fixed at construction and reused on every call.
 */
package cn.com.sysato.libcommon.money.bill;

import rx.functions.Action1;

final class MyBillActivityLambda2 implements Action1<String> {
    private final MyBillActivity activity;
    private final int first;
    private final int second;

    MyBillActivityLambda2(MyBillActivity activity, int first, int second) {
        this.activity = activity;
        this.first = first;
        this.second = second;
    }

    @Override
    public void call(String result) {
        // The two captured ints go first, in constructor order, followed by the emitted String.
        this.activity._lambda$initDada$1(this.first, this.second, result);
    }
}
