/*
 * Holds one user's account and login details as a mutable, serializable bean. Each accessor stores
 * or returns its field unchanged, with no validation and no rules across fields, so setters may
 * run in any order and unset String fields stay null.
 */
package cn.com.sysato.libcommon;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be written and read with Java serialization;
 * every field is a String, int or boolean, so none blocks that.
 */
public class UserInfo implements Serializable {


    private String userName;
    private String countryId;
    private String gender;
    private String id;

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    private String param;
    /**
     * Unlike the String fields, smsId starts at 0 rather than null, so 0 cannot be told apart from
     * never set.
     */
    private int smsId;

    public int getSmsId() {
        return smsId;
    }

    public void setSmsId(int smsId) {
        this.smsId = smsId;
    }

    public String getFromYomoNumber() {
        return fromYomoNumber;
    }

    public void setFromYomoNumber(String fromYomoNumber) {
        this.fromYomoNumber = fromYomoNumber;
    }

    private String fromYomoNumber;


    private String authId;
    private String password;
    private String mobilephone;
    private String areaCode;
    //是否自动登录
    private boolean isAutomaticLogin;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getGender() {
        return gender;
    }

    public String getAuthId() {
        return authId;
    }

    public String getPassword() {
        return password;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public boolean isAutomaticLogin() {
        return isAutomaticLogin;
    }

    /**
     * The field keeps its is prefix while these accessors drop it, so JavaBeans introspection sees
     * a boolean property named automaticLogin, default false.
     */
    public void setAutomaticLogin(boolean automaticLogin) {
        isAutomaticLogin = automaticLogin;
    }
}
