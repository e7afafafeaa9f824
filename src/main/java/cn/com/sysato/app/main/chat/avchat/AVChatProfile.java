package cn.com.sysato.app.main.chat.avchat;

/**
 * 音视频通话状态：当前是否正在通话中
 */
public class AVChatProfile {

    private boolean isAVChatting = false;

    private static class InstanceHolder {
        private static final AVChatProfile instance = new AVChatProfile();
    }

    public static AVChatProfile getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isAVChatting() {
        return isAVChatting;
    }

    public void setAVChatting(boolean chating) {
        isAVChatting = chating;
    }
}
