package cn.com.sysato.app.main.ar.redpacket.sendred;

import cn.com.sysato.libcommon.bean.ar.SendRed;

import rx.functions.Action1;

final class HindRedPacketActiviyLambda7 implements Action1 {
    private final HindRedPacketActiviy activity;
    private final SendRed sendRed;

    private HindRedPacketActiviyLambda7(HindRedPacketActiviy hindRedPacketActiviy, SendRed sendRed) {
        this.activity = hindRedPacketActiviy;
        this.sendRed = sendRed;
    }

    public static Action1 lambdaFactory$(HindRedPacketActiviy hindRedPacketActiviy, SendRed sendRed) {
        return new HindRedPacketActiviyLambda7(hindRedPacketActiviy, sendRed);
    }

    @Override
    public void call(Object obj) {
        this.activity._lambda$takeVideoARRedOrder$6(this.sendRed, (String) obj);
    }
}
