/*
 * Adapts an RxJava Action0 callback so it calls MyBillActivity's static _lambda$initDada$0 method,
 * with no captured state.
 */
package cn.com.sysato.libcommon.money.bill;

import rx.functions.Action0;

final class MyBillActivityLambda1 implements Action0 {

    MyBillActivityLambda1() {
    }

    @Override
    public void call() {
        MyBillActivity._lambda$initDada$0();
    }
}
