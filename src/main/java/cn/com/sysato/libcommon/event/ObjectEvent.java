package cn.com.sysato.libcommon.event;

public class ObjectEvent {
    private int type;
    public Object object;

    public ObjectEvent(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }
}
