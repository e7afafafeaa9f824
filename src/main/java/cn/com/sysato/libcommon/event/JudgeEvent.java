package cn.com.sysato.libcommon.event;

/**
 * 判断当前是否在精选页，决定视频播放或暂停
 */
public class JudgeEvent {
    public JudgeEvent() {
    }
}
