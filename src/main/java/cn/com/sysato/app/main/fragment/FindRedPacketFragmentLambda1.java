/*
 * Exposes the static FindRedPacketFragment._lambda$initView$0 as an RxJava Action0, handing out
 * one shared instance because nothing is captured.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class FindRedPacketFragmentLambda1 implements Action0 {
    private static final FindRedPacketFragmentLambda1 instance = new FindRedPacketFragmentLambda1();

    private FindRedPacketFragmentLambda1() {
    }

    @Override
    public void call() {
        FindRedPacketFragment._lambda$initView$0();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
