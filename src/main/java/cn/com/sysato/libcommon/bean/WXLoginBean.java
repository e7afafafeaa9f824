/*
 * Holds the outcome of a login request as a plain data object: a success flag, a message and the
 * signed-in user's profile. Every field is set through a setter and read back through a getter
 * with no checks, so values are whatever the caller or a deserializer assigns. The nested types
 * split the profile into a chat account, a wallet summary and a list of groups, each reached
 * through the user object.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class WXLoginBean {

    /**
     * Null until setCurrentUser is called, so callers reading nested data through it must handle a
     * missing user.
     */
    private CurrentUserEntity currentUser;
    private String message;
    /**
     * Defaults to false, so an object that was never filled in reads as a failed result.
     */
    private boolean result;

    public void setCurrentUser(CurrentUserEntity currentUser) {
        this.currentUser = currentUser;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public CurrentUserEntity getCurrentUser() {
        return currentUser;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    /**
     * Profile of the signed-in user; object fields stay null and numeric fields stay 0 until their
     * setters run.
     */
    public static class CurrentUserEntity {

        private String avatarOssUrl;
        private EasemobAccountEntity easemobAccount;
        /**
         * Stored as a bare int with no mapping or range check in this code; 0 is also the value
         * when it was never set.
         */
        private int gender;
        private int id;
        private String mobilephone;
        private String phrases;
        private String userName;
        private UserWalletEntity userWallet;
        private String yomoNumber;
        /**
         * The setter stores the caller's list reference directly, so later changes to that list
         * show through getUserGroups.
         */
        private List<UserGroupsEntity> userGroups;

        public void setAvatarOssUrl(String avatarOssUrl) {
            this.avatarOssUrl = avatarOssUrl;
        }

        public void setEasemobAccount(EasemobAccountEntity easemobAccount) {
            this.easemobAccount = easemobAccount;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMobilephone(String mobilephone) {
            this.mobilephone = mobilephone;
        }

        public void setPhrases(String phrases) {
            this.phrases = phrases;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserWallet(UserWalletEntity userWallet) {
            this.userWallet = userWallet;
        }

        public void setYomoNumber(String yomoNumber) {
            this.yomoNumber = yomoNumber;
        }

        public void setUserGroups(List<UserGroupsEntity> userGroups) {
            this.userGroups = userGroups;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public EasemobAccountEntity getEasemobAccount() {
            return easemobAccount;
        }

        public int getGender() {
            return gender;
        }

        public int getId() {
            return id;
        }

        public String getMobilephone() {
            return mobilephone;
        }

        public String getPhrases() {
            return phrases;
        }

        public String getUserName() {
            return userName;
        }

        public UserWalletEntity getUserWallet() {
            return userWallet;
        }

        public String getYomoNumber() {
            return yomoNumber;
        }

        public List<UserGroupsEntity> getUserGroups() {
            return userGroups;
        }

        /**
         * Credentials for the user's chat account, kept as plain strings with no checks.
         */
        public static class EasemobAccountEntity {

            private String password;
            private String userName;

            public void setPassword(String password) {
                this.password = password;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPassword() {
                return password;
            }

            public String getUserName() {
                return userName;
            }
        }

        /**
         * Wallet summary attached to the user; amounts are doubles and no rounding to a fixed
         * number of places happens here.
         */
        public static class UserWalletEntity {

            private double funds;
            /**
             * False by default when the field is never set.
             */
            private boolean havePassword;
            private int legumes;
            /**
             * Kept as text; no date parsing or format check is done in this class.
             */
            private String modifyDate;
            private double personalNum;

            public void setFunds(double funds) {
                this.funds = funds;
            }

            public void setHavePassword(boolean havePassword) {
                this.havePassword = havePassword;
            }

            public void setLegumes(int legumes) {
                this.legumes = legumes;
            }

            public void setModifyDate(String modifyDate) {
                this.modifyDate = modifyDate;
            }

            public void setPersonalNum(double personalNum) {
                this.personalNum = personalNum;
            }

            public double getFunds() {
                return funds;
            }

            public boolean isHavePassword() {
                return havePassword;
            }

            public int getLegumes() {
                return legumes;
            }

            public String getModifyDate() {
                return modifyDate;
            }

            public double getPersonalNum() {
                return personalNum;
            }
        }

        /**
         * One group entry made of a numeric id and a display name.
         */
        public static class UserGroupsEntity {

            private int id;
            private String name;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
