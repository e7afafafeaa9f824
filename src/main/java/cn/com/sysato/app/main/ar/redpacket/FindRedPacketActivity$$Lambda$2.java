/*
 * Adapts a one-argument RxJava Action1 so that each value it receives goes to _lambda$initView$1
 * on one particular FindRedPacketActivity, and each factory call builds a new wrapper bound to the
 * activity it was given.
 */
package cn.com.sysato.app.main.ar.redpacket;

import rx.functions.Action1;

final class FindRedPacketActivity$$Lambda$2 implements Action1 {
    /**
     * Set once in the constructor and strongly held, so the activity stays reachable while
     * anything keeps this action.
     */
    private final FindRedPacketActivity findRedPacketActivity;

    private FindRedPacketActivity$$Lambda$2(FindRedPacketActivity findRedPacketActivity) {
        this.findRedPacketActivity = findRedPacketActivity;
    }

    private static Action1 get$Lambda(FindRedPacketActivity findRedPacketActivity) {
        return new FindRedPacketActivity$$Lambda$2(findRedPacketActivity);
    }

    public static Action1 lambdaFactory$(FindRedPacketActivity findRedPacketActivity) {
        return new FindRedPacketActivity$$Lambda$2(findRedPacketActivity);
    }

    @Override
    public void call(Object obj) {
        // The value must be a String or null, because any other type throws ClassCastException
        // here.
        this.findRedPacketActivity._lambda$initView$1((String) obj);
    }
}
