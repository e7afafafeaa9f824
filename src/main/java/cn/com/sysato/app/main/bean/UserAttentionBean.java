package cn.com.sysato.app.main.bean;

import java.util.List;

/**
 * 我的关注/我的粉丝列表
 */
public class UserAttentionBean {

    private boolean result;
    private List<UserAttentionsBean> userAttentions;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setUserAttentions(List<UserAttentionsBean> userAttentions) {
        this.userAttentions = userAttentions;
    }

    public boolean isResult() {
        return result;
    }

    public List<UserAttentionsBean> getUserAttentions() {
        return userAttentions;
    }

    public static class UserAttentionsBean {

        private int id;
        /**
         * 1-已关注 2-互相关注 其他-未关注；-1 表示列表末尾的"没有更多"项
         */
        private int status;
        private boolean followMe;
        private UserEntity user;

        public void setId(int id) {
            this.id = id;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setFollowMe(boolean followMe) {
            this.followMe = followMe;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public boolean isFollowMe() {
            return followMe;
        }

        public UserEntity getUser() {
            return user;
        }

        public static class UserEntity {

            private int id;
            private String userName;
            private String avatarOssUrl;
            private String phrases;

            public void setId(int id) {
                this.id = id;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setAvatarOssUrl(String avatarOssUrl) {
                this.avatarOssUrl = avatarOssUrl;
            }

            public void setPhrases(String phrases) {
                this.phrases = phrases;
            }

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }

            public String getPhrases() {
                return phrases;
            }
        }
    }
}
