/*
 * Groups one set of search results: matching users, groups, indexed chat messages and tagged
 * users, plus an int type set by the caller. Each list stays null until its setter runs. The bean
 * checks nothing, so any mix of lists may be filled or left empty. The nested UserTagsBean holds
 * one user's id, name, avatar link and two tag lists.
 */
package cn.com.sysato.app.main.bean;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.UserGroup;

import com.netease.nimlib.sdk.search.model.MsgIndexRecord;

import java.util.List;

/**
 * 搜索类型
 */

public class SearchTypeBean {
    private List<EaseUser> easeUsers;
    private List<UserGroup> userGroups;
    /**
     * Message hits are kept as MsgIndexRecord objects from the NetEase NIM search package.
     */
    private List<MsgIndexRecord> emMessages;
    /**
     * No constants for this value are defined here, so its meaning is fixed only by the code that
     * sets and reads it.
     */
    private int type;
    private List<UserTagsBean> tagList;

    public List<UserTagsBean> getTagList() {
        return tagList;
    }

    public void setTagList(List<UserTagsBean> tagList) {
        this.tagList = tagList;
    }
    public List<MsgIndexRecord> getEmMessages() {
        return emMessages;
    }

    public void setEmMessages(List<MsgIndexRecord> emMessages) {
        this.emMessages = emMessages;
    }

    public int getType() {
        return type;
    }

    public List<EaseUser> getEaseUsers() {
        return easeUsers;
    }

    public List<UserGroup> getUserGroups() {
        return userGroups;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setEaseUsers(List<EaseUser> easeUsers) {
        this.easeUsers = easeUsers;
    }

    public void setUserGroups(List<UserGroup> userGroups) {
        this.userGroups = userGroups;
    }

    /**
     * This is an inner class, not a static one, so creating one in code needs an enclosing
     * SearchTypeBean, as in outer.new UserTagsBean().
     */
    public class UserTagsBean {
        private int user_id;
        private String username;
        private String avatarOssUrl;
        /**
         * Personal tags and enterprise tags are kept in two separate lists, and either one may be
         * null.
         */
        private List<String> userTags;
        private List<String> enterPriseTags;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public void setAvatarOssUrl(String avatarOssUrl) {
            this.avatarOssUrl = avatarOssUrl;
        }

        public List<String> getUserTags() {
            return userTags;
        }

        public void setUserTags(List<String> userTags) {
            this.userTags = userTags;
        }

        public List<String> getEnterPriseTags() {
            return enterPriseTags;
        }

        public void setEnterPriseTags(List<String> enterPriseTags) {
            this.enterPriseTags = enterPriseTags;
        }
    }

}
