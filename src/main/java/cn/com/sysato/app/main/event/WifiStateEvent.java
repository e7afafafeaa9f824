package cn.com.sysato.app.main.event;

/**
 * 网络状态事件：是否WIFI，非WIFI时是否已选择继续播放
 */
public class WifiStateEvent {
    private boolean isWifi;
    private boolean isContinue;

    public WifiStateEvent(boolean isWifi, boolean isContinue) {
        this.isWifi = isWifi;
        this.isContinue = isContinue;
    }

    public boolean isIsWifi() {
        return isWifi;
    }

    public boolean isContinue() {
        return isContinue;
    }
}
