package cn.com.sysato.libcommon.dingge.entity;

/**
 * 本地媒体文件（图片 mediaType 1 / 视频 mediaType 3）
 */
public class Media {
    /**
     * 文件路径
     */
    public String path;
    public String name;
    /**
     * 视频时长或加入时间（毫秒）
     */
    public long time;
    public long size;
    public int width;
    public int height;
    public int mediaType;
    public int id;
    public String parentDir;

    public Media(String path, String name, long time, long size, int width, int height) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.size = size;
        this.width = width;
        this.height = height;
    }

    public Media(String path, String name, long time, int mediaType, long size, int id, String parentDir) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.mediaType = mediaType;
        this.size = size;
        this.id = id;
        this.parentDir = parentDir;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }
}
