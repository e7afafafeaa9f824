/*
 * Describes a request to send a red packet tied to a place: province, district and city-district
 * text, the packet's settings, and a list of user ids. The class and both nested types implement
 * Serializable, so an instance can be passed where Java serialization is used, provided the stored
 * list is itself serializable. Accessors only store and return values without checks.
 */
package cn.com.sysato.libcommon.bean.ar;

import java.io.Serializable;
import java.util.List;

public class SendRed implements Serializable {

    private String distrct;
    private String province;
    private String citydistrct;
    private ArRedBean arRed;
    /**
     * Each entry carries only an id; the list is stored as passed, without a copy.
     */
    private List<UsersBean> users;

    /**
     * Stays null until setArRedId is called, since no constructor sets it.
     */
    private String arRedId;

    public String getArRedId() {
        return arRedId;
    }

    public void setArRedId(String arRedId) {
        this.arRedId = arRedId;
    }

    public String getDistrct() {
        return distrct;
    }

    public String getProvince() {
        return province;
    }

    public void setDistrct(String distrct) {
        this.distrct = distrct;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCitydistrct() {
        return citydistrct;
    }

    public void setCitydistrct(String citydistrct) {
        this.citydistrct = citydistrct;
    }

    public ArRedBean getArRed() {
        return arRed;
    }

    public void setArRed(ArRedBean arRed) {
        this.arRed = arRed;
    }

    public List<UsersBean> getUsers() {
        return users;
    }

    public void setUsers(List<UsersBean> users) {
        this.users = users;
    }

    /**
     * Settings for one packet; numeric fields read 0 when unset, which for latitude and longitude
     * is also a valid coordinate.
     */
    public static class ArRedBean implements Serializable {

        /**
         * Type codes are plain ints with no mapping or range check here.
         */
        private int visiType;
        private int sendType;
        private String remark;
        private double longitude;
        /**
         * Count of packets; not checked against redAmount in this class.
         */
        private int redNum;
        private double latitude;
        /**
         * Stored as a double; no rounding to cents happens in this class.
         */
        private double redAmount;
        private String address;
        private String picClue;
        private int redRange;

        public int getRedRange() {
            return redRange;
        }

        public void setRedRange(int redRange) {
            this.redRange = redRange;
        }

        public double getRedAmount() {
            return redAmount;
        }

        public void setRedAmount(double redAmount) {
            this.redAmount = redAmount;
        }

        public int getRedNum() {
            return redNum;
        }

        public void setRedNum(int redNum) {
            this.redNum = redNum;
        }

        public int getSendType() {
            return sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public int getVisiType() {
            return visiType;
        }

        public void setVisiType(int visiType) {
            this.visiType = visiType;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPicClue() {
            return picClue;
        }

        public void setPicClue(String picClue) {
            this.picClue = picClue;
        }
    }

    /**
     * Serializable wrapper for a single user id, used as the element type of users.
     */
    public static class UsersBean implements Serializable {

        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
