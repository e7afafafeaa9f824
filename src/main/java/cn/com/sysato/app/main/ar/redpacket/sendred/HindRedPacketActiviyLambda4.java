package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.view.View;

final class HindRedPacketActiviyLambda4 implements View.OnClickListener {
    private final HindRedPacketActiviy activity;

    private HindRedPacketActiviyLambda4(HindRedPacketActiviy hindRedPacketActiviy) {
        this.activity = hindRedPacketActiviy;
    }

    public static View.OnClickListener lambdaFactory$(HindRedPacketActiviy hindRedPacketActiviy) {
        return new HindRedPacketActiviyLambda4(hindRedPacketActiviy);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initListener$3(view);
    }
}
