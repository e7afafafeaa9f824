package cn.com.sysato.libcommon.bean.ar;

/**
 * 我的定格列表里的一条：发布时间、地点、内容、图片，及打开详情用的定格与系列 id
 */
public class MyDingGeInfo {
    private int id;
    private int seriesId;
    private String createDate;
    private String createAddress;
    private String content;
    private String image;

    public MyDingGeInfo(int id, int seriesId, String createDate, String createAddress, String content, String image) {
        this.id = id;
        this.seriesId = seriesId;
        this.createDate = createDate;
        this.createAddress = createAddress;
        this.content = content;
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getCreateAddress() {
        return createAddress;
    }

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }
}
