/*
 * Holds the fields of one contact and supplies the index key that BaseIndexPinyinBean uses through
 * getTarget. The getters and setters only store and return values. getTarget builds the key from
 * the remark name, or from the username when the remark name is empty, by passing it through
 * CharacterParser.getSelling and keeping the first character in upper case.
 */
package cn.com.sysato.libcommon.view;

import android.text.TextUtils;

import cn.com.sysato.libcommon.util.CharacterParser;
import cn.com.sysato.libcommon.view.bar.bean.BaseIndexPinyinBean;

public class ContactBean extends BaseIndexPinyinBean {
    protected String initialLetter;
    protected String avatar;
    protected String yomoId;
    protected String group;
    protected String userId;
    protected String status;
    protected String remarkName;
    protected String username;
    protected String nick;
    /**
     * Every bean creates its own CharacterParser, which getTarget uses.
     */
    private CharacterParser characterParser = new CharacterParser();

    public void setInitialLetter(String initialLetter) {
        this.initialLetter = initialLetter;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setYomoId(String yomoId) {
        this.yomoId = yomoId;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getInitialLetter() {
        return initialLetter;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getYomoId() {
        return yomoId;
    }

    public String getGroup() {
        return group;
    }

    public String getUserId() {
        return userId;
    }

    public String getStatus() {
        return status;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getUsername() {
        return username;
    }

    public String getNick() {
        return nick;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so either one falls back to username. If
     * getSelling returned "zhang", the key would be "Z". An empty string from getSelling makes
     * substring(0, 1) throw.
     */
    @Override
    public String getTarget() {
        String sortString = characterParser.getSelling(TextUtils.isEmpty(remarkName)?username:remarkName).substring(0, 1).toUpperCase();
        return sortString;
    }
}
