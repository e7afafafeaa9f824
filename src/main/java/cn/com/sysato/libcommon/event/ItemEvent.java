package cn.com.sysato.libcommon.event;

/**
 * 列表中某一条数据有更新
 */
public class ItemEvent {
    private int position;
    private Object object;

    public ItemEvent(int position, Object object) {
        this.position = position;
        this.object = object;
    }

    public int getPosition() {
        return position;
    }

    public Object getObject() {
        return object;
    }
}
