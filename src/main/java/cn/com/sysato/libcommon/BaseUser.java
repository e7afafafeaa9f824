package cn.com.sysato.libcommon;

import java.io.Serializable;
import java.util.List;

/**
 * 登录/注册接口返回的用户（Gson 解析）：result 与 currentUser（环信账号、资料、钱包、设置、分组等）
 */
public class BaseUser implements Serializable {
    private boolean result;
    private CurrentUser currentUser;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public CurrentUser getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(CurrentUser currentUser) {
        this.currentUser = currentUser;
    }

    public static class CurrentUser implements Serializable {
        private int id;
        private String userName;
        private String authId;
        private String avatarOssUrl;
        private String areaCode;
        private int countryId;
        private int gender;
        private String mobilephone;
        private String yomoNumber;
        private EasemobAccount easemobAccount;
        private UserProfile userProfile;
        private UserBrand userBrand;
        private UserEducational userEducational;
        private List<UserTag> userTags;
        private UserWallet userWallet;
        private UserSet userSet;
        private List<UserGroup> userGroups;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAuthId() {
            return authId;
        }

        public void setAuthId(String authId) {
            this.authId = authId;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public void setAvatarOssUrl(String avatarOssUrl) {
            this.avatarOssUrl = avatarOssUrl;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public int getCountryId() {
            return countryId;
        }

        public void setCountryId(int countryId) {
            this.countryId = countryId;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public String getYomoNumber() {
            return yomoNumber;
        }

        public void setYomoNumber(String yomoNumber) {
            this.yomoNumber = yomoNumber;
        }

        public EasemobAccount getEasemobAccount() {
            return easemobAccount;
        }

        public void setEasemobAccount(EasemobAccount easemobAccount) {
            this.easemobAccount = easemobAccount;
        }

        public UserProfile getUserProfile() {
            return userProfile;
        }

        public void setUserProfile(UserProfile userProfile) {
            this.userProfile = userProfile;
        }

        public UserBrand getUserBrand() {
            return userBrand;
        }

        public void setUserBrand(UserBrand userBrand) {
            this.userBrand = userBrand;
        }

        public UserEducational getUserEducational() {
            return userEducational;
        }

        public void setUserEducational(UserEducational userEducational) {
            this.userEducational = userEducational;
        }

        public List<UserTag> getUserTags() {
            return userTags;
        }

        public void setUserTags(List<UserTag> userTags) {
            this.userTags = userTags;
        }

        public UserWallet getUserWallet() {
            return userWallet;
        }

        public void setUserWallet(UserWallet userWallet) {
            this.userWallet = userWallet;
        }

        public UserSet getUserSet() {
            return userSet;
        }

        public void setUserSet(UserSet userSet) {
            this.userSet = userSet;
        }

        public List<UserGroup> getUserGroups() {
            return userGroups;
        }

        public void setUserGroups(List<UserGroup> userGroups) {
            this.userGroups = userGroups;
        }

        public static class EasemobAccount implements Serializable {
            private String userName;
            private String password;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPassword() {
                return password;
            }

            public void setPassword(String password) {
                this.password = password;
            }
        }

        public static class UserProfile implements Serializable {
            private int userId;
            private int emotion;
            private String birthday;
            private String graduated;
            private String current_address;
            private String hometown;
            private String phrases;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public int getEmotion() {
                return emotion;
            }

            public void setEmotion(int emotion) {
                this.emotion = emotion;
            }

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getGraduated() {
                return graduated;
            }

            public void setGraduated(String graduated) {
                this.graduated = graduated;
            }

            public String getCurrent_address() {
                return current_address;
            }

            public void setCurrent_address(String current_address) {
                this.current_address = current_address;
            }

            public String getHometown() {
                return hometown;
            }

            public void setHometown(String hometown) {
                this.hometown = hometown;
            }

            public String getPhrases() {
                return phrases;
            }

            public void setPhrases(String phrases) {
                this.phrases = phrases;
            }
        }

        public static class UserBrand implements Serializable {
            private int userId;
            private String tags;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getTags() {
                return tags;
            }

            public void setTags(String tags) {
                this.tags = tags;
            }
        }

        public static class UserEducational implements Serializable {
            private String startDate;
            private String endDate;
            private String schoolName;
            private int nature;

            public String getStartDate() {
                return startDate;
            }

            public void setStartDate(String startDate) {
                this.startDate = startDate;
            }

            public String getEndDate() {
                return endDate;
            }

            public void setEndDate(String endDate) {
                this.endDate = endDate;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public void setSchoolName(String schoolName) {
                this.schoolName = schoolName;
            }

            public int getNature() {
                return nature;
            }

            public void setNature(int nature) {
                this.nature = nature;
            }
        }

        public static class UserTag implements Serializable {
            private String name;
            private String detailed;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getDetailed() {
                return detailed;
            }

            public void setDetailed(String detailed) {
                this.detailed = detailed;
            }

            private int id;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }
        }

        public static class UserWallet implements Serializable {
            private int userId;
            private String funds;
            private String personalNum;
            private long goldNum;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getFunds() {
                return funds;
            }

            public void setFunds(String funds) {
                this.funds = funds;
            }

            public String getPersonalNum() {
                return personalNum;
            }

            public void setPersonalNum(String personalNum) {
                this.personalNum = personalNum;
            }

            public long getGoldNum() {
                return goldNum;
            }

            public void setGoldNum(long goldNum) {
                this.goldNum = goldNum;
            }
        }

        public static class UserSet implements Serializable {
            private boolean strangerVisible;
            private boolean addVerify;
            private boolean allowRecommend;

            public boolean isStrangerVisible() {
                return strangerVisible;
            }

            public void setStrangerVisible(boolean strangerVisible) {
                this.strangerVisible = strangerVisible;
            }

            public boolean isAddVerify() {
                return addVerify;
            }

            public void setAddVerify(boolean addVerify) {
                this.addVerify = addVerify;
            }

            public boolean isAllowRecommend() {
                return allowRecommend;
            }

            public void setAllowRecommend(boolean allowRecommend) {
                this.allowRecommend = allowRecommend;
            }
        }

        public static class UserGroup implements Serializable {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
