package cn.com.sysato.app.main.event;

/**
 * 非WIFI环境下是否继续播放视频事件
 */
public class IsContinueEvent {
    private boolean isContinue;

    public IsContinueEvent(boolean isContinue) {
        this.isContinue = isContinue;
    }

    public boolean isContinue() {
        return isContinue;
    }
}
