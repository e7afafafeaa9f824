/*
 * Adapts a one-argument RxJava Action1 to the static
 * FindRedPacketActivity._lambda$postuserTrack$4, passing the value on as a String; one shared
 * instance serves every caller.
 */
package cn.com.sysato.app.main.ar.redpacket;

import rx.functions.Action1;

final class FindRedPacketActivity$$Lambda$5 implements Action1 {
    private static final FindRedPacketActivity$$Lambda$5 instance = new FindRedPacketActivity$$Lambda$5();

    private FindRedPacketActivity$$Lambda$5() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A value that is not a String or null fails this cast with ClassCastException.
        FindRedPacketActivity._lambda$postuserTrack$4((String) obj);
    }
}
