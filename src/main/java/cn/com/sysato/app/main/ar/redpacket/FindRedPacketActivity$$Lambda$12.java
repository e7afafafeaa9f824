/*
 * Adapts a one-argument RxJava Action1 to the static
 * FindRedPacketActivity._lambda$getStockNumNew$11, passing the value on as a Throwable; one shared
 * instance serves every caller.
 */
package cn.com.sysato.app.main.ar.redpacket;

import rx.functions.Action1;

final class FindRedPacketActivity$$Lambda$12 implements Action1 {
    private static final FindRedPacketActivity$$Lambda$12 instance = new FindRedPacketActivity$$Lambda$12();

    private FindRedPacketActivity$$Lambda$12() {
    }

    public static Action1 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable fails this cast with ClassCastException.
        FindRedPacketActivity._lambda$getStockNumNew$11((Throwable) obj);
    }
}
