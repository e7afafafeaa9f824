package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.view.View;

final class HindRedPacketActiviyLambda1 implements View.OnClickListener {
    private final HindRedPacketActiviy activity;

    private HindRedPacketActiviyLambda1(HindRedPacketActiviy hindRedPacketActiviy) {
        this.activity = hindRedPacketActiviy;
    }

    public static View.OnClickListener lambdaFactory$(HindRedPacketActiviy hindRedPacketActiviy) {
        return new HindRedPacketActiviyLambda1(hindRedPacketActiviy);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initListener$0(view);
    }
}
