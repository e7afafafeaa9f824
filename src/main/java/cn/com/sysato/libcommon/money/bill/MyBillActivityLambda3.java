/*
 * Adapts an RxJava Action1<Throwable> error callback to MyBillActivity, capturing the activity and
 * one int when constructed.
 */
package cn.com.sysato.libcommon.money.bill;

import rx.functions.Action1;

final class MyBillActivityLambda3 implements Action1<Throwable> {
    private final MyBillActivity activity;
    private final int value;

    MyBillActivityLambda3(MyBillActivity activity, int value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public void call(Throwable throwable) {
        // Passes the captured int ahead of the received Throwable to the activity's method.
        this.activity._lambda$initDada$2(this.value, throwable);
    }
}
