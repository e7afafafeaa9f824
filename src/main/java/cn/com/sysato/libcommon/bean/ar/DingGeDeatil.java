package cn.com.sysato.libcommon.bean.ar;

import java.util.List;

/**
 * 定格详情里的一条定格：图片、内容、地点、@的人、赞数与评论
 */
public class DingGeDeatil {
    private int dingGeDetail_id;
    private int seriesId;
    private User user;
    private String dingGeImg;
    private String dingGeTime;
    private String content;
    private String address;
    private String longitude;
    private String latitude;
    private int zan_num;
    private int disscuss_num;
    private List<User> users;
    private List<DingGeDetailDisscuss> detailDisscusses;

    public int getDingGeDetail_id() {
        return dingGeDetail_id;
    }

    public void setDingGeDetail_id(int dingGeDetail_id) {
        this.dingGeDetail_id = dingGeDetail_id;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getDingGeImg() {
        return dingGeImg;
    }

    public void setDingGeImg(String dingGeImg) {
        this.dingGeImg = dingGeImg;
    }

    public String getDingGeTime() {
        return dingGeTime;
    }

    public void setDingGeTime(String dingGeTime) {
        this.dingGeTime = dingGeTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public int getZan_num() {
        return zan_num;
    }

    public void setZan_num(int zan_num) {
        this.zan_num = zan_num;
    }

    public int getDisscuss_num() {
        return disscuss_num;
    }

    public void setDisscuss_num(int disscuss_num) {
        this.disscuss_num = disscuss_num;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public List<DingGeDetailDisscuss> getDetailDisscusses() {
        return detailDisscusses;
    }

    public void setDetailDisscusses(List<DingGeDetailDisscuss> detailDisscusses) {
        this.detailDisscusses = detailDisscusses;
    }
}
