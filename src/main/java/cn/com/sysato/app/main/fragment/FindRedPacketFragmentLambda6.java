/*
 * Adapts the static FindRedPacketFragment._lambda$postuserTrack$5 to RxJava Action1 through one
 * stateless shared instance.
 */
package cn.com.sysato.app.main.fragment;

import rx.functions.Action1;

final class FindRedPacketFragmentLambda6 implements Action1 {
    private static final FindRedPacketFragmentLambda6 instance = new FindRedPacketFragmentLambda6();

    private FindRedPacketFragmentLambda6() {
    }

    @Override
    public void call(Object obj) {
        // Any argument that is not a Throwable throws ClassCastException.
        FindRedPacketFragment._lambda$postuserTrack$5((Throwable) obj);
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }
}
