package cn.com.sysato.libcommon.photo.opengl;

/**
 * 正在播放的视频信息
 */
public class VideoInfo {
    public String path;
    /**
     * 时长（毫秒）
     */
    public int duration;
    public int width;
    public int height;
}
