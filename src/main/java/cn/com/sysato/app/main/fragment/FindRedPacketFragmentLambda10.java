/*
 * Exposes the static FindRedPacketFragment._lambda$getStockNumNew$9 as an RxJava Action0, handing
 * out one shared instance because nothing is captured.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class FindRedPacketFragmentLambda10 implements Action0 {
    private static final FindRedPacketFragmentLambda10 instance = new FindRedPacketFragmentLambda10();

    private FindRedPacketFragmentLambda10() {
    }

    @Override
    public void call() {
        FindRedPacketFragment._lambda$getStockNumNew$9();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
