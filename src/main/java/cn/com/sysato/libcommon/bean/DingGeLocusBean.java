package cn.com.sysato.libcommon.bean;

/**
 * 我的轨迹中的一个顶格：顶格与所在故事的 id、地点、封面、发布时间（年、月、日、时分）
 */
public class DingGeLocusBean {
    private String dg_id;
    private String dg_story_id;
    private String address;
    private double longitude;
    private double latitude;
    private String cover_url;
    private String time_year;
    private String time_month;
    private String time_day;
    private String time_detail;

    public String getDg_id() {
        return dg_id;
    }

    public void setDg_id(String dg_id) {
        this.dg_id = dg_id;
    }

    public void setDg_story_id(String dg_story_id) {
        this.dg_story_id = dg_story_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getTime_year() {
        return time_year;
    }

    public void setTime_year(String time_year) {
        this.time_year = time_year;
    }

    public String getTime_month() {
        return time_month;
    }

    public void setTime_month(String time_month) {
        this.time_month = time_month;
    }

    public String getTime_day() {
        return time_day;
    }

    public void setTime_day(String time_day) {
        this.time_day = time_day;
    }

    public String getTime_detail() {
        return time_detail;
    }

    public void setTime_detail(String time_detail) {
        this.time_detail = time_detail;
    }
}
