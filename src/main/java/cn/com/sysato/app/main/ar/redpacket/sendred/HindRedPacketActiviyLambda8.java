package cn.com.sysato.app.main.ar.redpacket.sendred;

import rx.functions.Action1;

final class HindRedPacketActiviyLambda8 implements Action1 {
    private final HindRedPacketActiviy activity;

    private HindRedPacketActiviyLambda8(HindRedPacketActiviy hindRedPacketActiviy) {
        this.activity = hindRedPacketActiviy;
    }

    public static Action1 lambdaFactory$(HindRedPacketActiviy hindRedPacketActiviy) {
        return new HindRedPacketActiviyLambda8(hindRedPacketActiviy);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$takeVideoARRedOrder$7((Throwable) obj);
    }
}
