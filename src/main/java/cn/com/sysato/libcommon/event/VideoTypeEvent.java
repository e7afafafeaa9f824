package cn.com.sysato.libcommon.event;

public class VideoTypeEvent {
    private int type;

    public VideoTypeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
