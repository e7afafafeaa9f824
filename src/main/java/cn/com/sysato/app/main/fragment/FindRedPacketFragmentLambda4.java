/*
 * Exposes the static FindRedPacketFragment._lambda$postuserTrack$3 as an RxJava Action0, handing
 * out one shared instance because nothing is captured.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action0;

final class FindRedPacketFragmentLambda4 implements Action0 {
    private static final FindRedPacketFragmentLambda4 instance = new FindRedPacketFragmentLambda4();

    private FindRedPacketFragmentLambda4() {
    }

    @Override
    public void call() {
        FindRedPacketFragment._lambda$postuserTrack$3();
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }
}
