package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 用户详情（含推荐的“可能认识的人”）
 */
public class UserInfoDetail {
    private List<UserBean> users;
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    public List<UserBean> getUsers() {
        return users;
    }

    /**
     * 可能认识的人
     */
    public static class RecommedBean {
        private String id;
        /**
         * 0 未添加，1 已申请，2 已是好友，3 等待验证
         */
        private int status;
        private UserBean targetUser;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public UserBean getTargetUser() {
            return targetUser;
        }
    }

    public static class UserBean implements java.io.Serializable {
        private int id;
        private String userName;
        private String avatarOssUrl;
        private int countryId;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setAvatarOssUrl(String avatarOssUrl) {
            this.avatarOssUrl = avatarOssUrl;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }
    }
}
