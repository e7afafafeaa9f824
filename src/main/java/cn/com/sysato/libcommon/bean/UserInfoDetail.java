package cn.com.sysato.libcommon.bean;

import java.util.List;

import cn.com.sysato.libcommon.BaseUser;

/**
 * 用户详情（含推荐的“可能认识的人”）
 */
public class UserInfoDetail implements java.io.Serializable {
    private List<RecommedBean> users;
    private UserBean user;
    /** 对方是否是红包好友（可直接聊天） */
    private boolean redFriend;
    /** 我与对方的好友关系（拉黑与否） */
    private GroupMapUser groupMapUser;

    public boolean isRedFriend() {
        return redFriend;
    }

    public GroupMapUser getGroupMapUser() {
        return groupMapUser;
    }

    public static class GroupMapUser implements java.io.Serializable {
        private boolean black;

        public boolean isBlack() {
            return black;
        }
    }

    public UserBean getUser() {
        return user;
    }

    public List<RecommedBean> getUsers() {
        return users;
    }

    /**
     * 可能认识的人
     */
    public static class RecommedBean implements java.io.Serializable {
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
        private int gender;
        private String yomoNumber;
        private BaseUser.CurrentUser.UserProfile userProfile;
        private List<BaseUser.CurrentUser.UserTag> userTags;
        /** 最近动态里的图片 */
        private List<DynamicPic> dynamicPics;
        /** 对方在我的哪个分组（好友时） */
        private BaseUser.CurrentUser.UserGroup vUserGroup;
        /** 企业信息，未设置为 null */
        private UserEnterprise userEnterprise;
        private String mobilephone;

        public String getMobilephone() {
            return mobilephone;
        }

        public static class DynamicPic implements java.io.Serializable {
            private String osskey;

            public String getOsskey() {
                return osskey;
            }
        }

        public static class UserEnterprise implements java.io.Serializable {
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getYomoNumber() {
            return yomoNumber;
        }

        public BaseUser.CurrentUser.UserProfile getUserProfile() {
            return userProfile;
        }

        public void setUserProfile(BaseUser.CurrentUser.UserProfile userProfile) {
            this.userProfile = userProfile;
        }

        public List<BaseUser.CurrentUser.UserTag> getUserTags() {
            return userTags;
        }

        public void setUserTags(List<BaseUser.CurrentUser.UserTag> userTags) {
            this.userTags = userTags;
        }

        public List<DynamicPic> getDynamicPics() {
            return dynamicPics;
        }

        public BaseUser.CurrentUser.UserGroup getvUserGroup() {
            return vUserGroup;
        }

        public UserEnterprise getUserEnterprise() {
            return userEnterprise;
        }

        public void setUserEnterprise(UserEnterprise userEnterprise) {
            this.userEnterprise = userEnterprise;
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
