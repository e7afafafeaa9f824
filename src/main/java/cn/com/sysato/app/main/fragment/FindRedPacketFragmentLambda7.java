/*
 * Exposes the static FindRedPacketFragment._lambda$GetRedPacket$6 as an RxJava Action0, handing
 * out one shared instance because nothing is captured.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class FindRedPacketFragmentLambda7 implements Action0 {
    private static final FindRedPacketFragmentLambda7 instance = new FindRedPacketFragmentLambda7();

    private FindRedPacketFragmentLambda7() {
    }

    @Override
    public void call() {
        FindRedPacketFragment._lambda$GetRedPacket$6();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
