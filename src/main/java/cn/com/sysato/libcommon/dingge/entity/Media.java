package cn.com.sysato.libcommon.dingge.entity;

/**
 * 本地媒体文件（图片/视频）
 */
public class Media {

    /**
     * 文件路径
     */
    private String path;
    private String name;
    /**
     * 视频时长（毫秒）
     */
    private long time;
    private long size;
    private int width;
    private int height;

    public Media(String path, String name, long time, long size, int width, int height) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
