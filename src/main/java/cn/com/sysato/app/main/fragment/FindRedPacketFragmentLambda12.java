/*
 * Adapts the static FindRedPacketFragment._lambda$getStockNumNew$11 to RxJava Action1 through one
 * stateless shared instance.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class FindRedPacketFragmentLambda12 implements Action1 {
    private static final FindRedPacketFragmentLambda12 instance = new FindRedPacketFragmentLambda12();

    private FindRedPacketFragmentLambda12() {
    }

    @Override
    public void call(Object obj) {
        // A non-Throwable argument throws ClassCastException.
        FindRedPacketFragment._lambda$getStockNumNew$11((Throwable) obj);
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }
}
