package cn.com.sysato.app.main.bean;

import java.io.Serializable;

/**
 * 微信授权后取得的用户信息（绑定手机号时随 Intent 传入）
 */
public class WXUserInfo implements Serializable {

    private String openid;
    private String unionid;
    private String nickname;
    private int sex;
    private String headimgurl;
    private String country;

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getCountry() {
        return country;
    }
}
