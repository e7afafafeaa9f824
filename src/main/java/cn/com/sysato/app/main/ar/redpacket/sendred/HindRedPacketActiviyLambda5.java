package cn.com.sysato.app.main.ar.redpacket.sendred;

import android.view.View;

final class HindRedPacketActiviyLambda5 implements View.OnClickListener {
    private final HindRedPacketActiviy activity;

    private HindRedPacketActiviyLambda5(HindRedPacketActiviy hindRedPacketActiviy) {
        this.activity = hindRedPacketActiviy;
    }

    public static View.OnClickListener lambdaFactory$(HindRedPacketActiviy hindRedPacketActiviy) {
        return new HindRedPacketActiviyLambda5(hindRedPacketActiviy);
    }

    @Override
    public void onClick(View view) {
        this.activity._lambda$initListener$4(view);
    }
}
