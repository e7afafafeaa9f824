package cn.com.sysato.libcommon.event;

/**
 * 版本检查结束：type == 1 关闭启动页（强制更新），其它继续启动
 */
public class CheckVersionEvent {
    private int type;

    public CheckVersionEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
