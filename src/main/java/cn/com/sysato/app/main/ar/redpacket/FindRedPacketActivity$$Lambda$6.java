/*
 * Adapts a one-argument RxJava Action1 to the static
 * FindRedPacketActivity._lambda$postuserTrack$5, passing the value on as a Throwable; one shared
 * instance serves every caller.
 */
package cn.com.sysato.app.main.ar.redpacket;

import rx.functions.Action1;

final class FindRedPacketActivity$$Lambda$6 implements Action1 {
    private static final FindRedPacketActivity$$Lambda$6 instance = new FindRedPacketActivity$$Lambda$6();

    private FindRedPacketActivity$$Lambda$6() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable fails this cast with ClassCastException.
        FindRedPacketActivity._lambda$postuserTrack$5((Throwable) obj);
    }
}
