/*
 * Adapts a no-argument RxJava Action0 so that calling it runs the static
 * FindRedPacketActivity._lambda$initView$0, with one shared instance because nothing is captured.
 */
package cn.com.sysato.app.main.ar.redpacket;

import rx.functions.Action0;

final class FindRedPacketActivity$$Lambda$1 implements Action0 {
    private static final FindRedPacketActivity$$Lambda$1 instance = new FindRedPacketActivity$$Lambda$1();

    private FindRedPacketActivity$$Lambda$1() {
    }

    /**
     * Hands back the same instance on every call rather than allocating a new one.
     */
    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        FindRedPacketActivity._lambda$initView$0();
    }
}
