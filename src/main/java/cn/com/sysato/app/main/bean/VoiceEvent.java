package cn.com.sysato.app.main.bean;

import cn.com.sysato.app.main.floactwindow.FloatWindowBigView;
import cn.com.sysato.app.main.floactwindow.FloatWindowSmallView;

/**
 * Carries both floating-window views and an int type in one event. The constructor takes the small
 * view, then the big view, then the type.
 */
public class VoiceEvent {
    public FloatWindowSmallView smallView;
    public FloatWindowBigView bigView;
    public int type;

    public VoiceEvent(FloatWindowSmallView smallView, FloatWindowBigView bigView, int type) {
        this.smallView = smallView;
        this.type = type;
        this.bigView = bigView;
    }
}
