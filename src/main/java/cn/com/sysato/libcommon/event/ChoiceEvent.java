package cn.com.sysato.libcommon.event;

/**
 * 精选页视频：0 暂停，1 播放
 */
public class ChoiceEvent {
    public int type;

    public ChoiceEvent(int type) {
        this.type = type;
    }
}
