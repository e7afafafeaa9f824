package cn.com.sysato.app.main.ar.redpacket.sendred;

import rx.functions.Action0;

final class HindRedPacketActiviyLambda6 implements Action0 {
    private static final HindRedPacketActiviyLambda6 instance = new HindRedPacketActiviyLambda6();

    private HindRedPacketActiviyLambda6() {
    }

    public static Action0 lambdaFactory$() {
        return instance;
    }

    @Override
    public void call() {
        HindRedPacketActiviy._lambda$takeVideoARRedOrder$5();
    }
}
