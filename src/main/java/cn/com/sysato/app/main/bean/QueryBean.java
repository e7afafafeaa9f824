/*
 * Holds a result flag, a message and a list of user entries. Each entry has 24 fields, but only
 * id, status and gender are typed as int. The other 21 are declared as Object, so their values
 * reach callers without any declared type. All methods just set or return a field, with no
 * parsing, defaults or checks, so the Object fields stay null unless a setter is called.
 */
package cn.com.sysato.app.main.bean;

import java.util.List;

public class QueryBean {

    private boolean result;
    private String message;
    /**
     * The same reference goes in and comes out; a null list means setUsers was never called or was
     * given null.
     */
    private List<UsersEntity> users;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUsers(List<UsersEntity> users) {
        this.users = users;
    }

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<UsersEntity> getUsers() {
        return users;
    }

    /**
     * A static nested class, so entries can be created without a QueryBean instance, as new
     * QueryBean.UsersEntity().
     */
    public static class UsersEntity {

        private int id;
        /**
         * Declared as Object rather than String, so a caller must use instanceof or toString
         * before treating it as text.
         */
        private Object userName;
        /**
         * Status and gender are plain ints, so they read 0 when never set, which can't be told
         * apart from an explicit 0.
         */
        private int status;
        private Object mobilephone;
        private Object yomoNumber;
        private int gender;
        private Object mimeType;
        /**
         * Also an Object, unlike the String avatar fields in BlackMenuBean and RedFriendBean, so
         * code shared across these beans can't read it as a String without a cast.
         */
        private Object avatarOssUrl;
        private Object countryId;
        private Object createDate;
        private Object easemobAccount;
        /**
         * Fields such as userGroups, userProfile and userWallet are also plain Object, so any
         * nested structure behind them is left untyped here.
         */
        private Object userGroups;
        private Object userProfile;
        private Object userSet;
        private Object userEnterprise;
        private Object userEducational;
        private Object userWallet;
        private Object userTags;
        private Object authId;
        private Object areaCode;
        /**
         * JavaBeans naming keeps a leading uppercase pair, so setVUserGroup and getVUserGroup
         * describe a property named VUserGroup, not vUserGroup. Tools that match by accessor name
         * and tools that match by field name therefore see different keys.
         */
        private Object vUserGroup;
        /**
         * Same naming rule as vUserGroup: its accessor pair exposes a property named
         * VGroupMapUser.
         */
        private Object vGroupMapUser;
        private Object dynamicPics;
        /**
         * Last of the 21 Object fields; like the rest, it has only a plain setter and getter.
         */
        private Object rolesName;

        public void setId(int id) {
            this.id = id;
        }

        public void setUserName(Object userName) {
            this.userName = userName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setMobilephone(Object mobilephone) {
            this.mobilephone = mobilephone;
        }

        public void setYomoNumber(Object yomoNumber) {
            this.yomoNumber = yomoNumber;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setMimeType(Object mimeType) {
            this.mimeType = mimeType;
        }

        public void setAvatarOssUrl(Object avatarOssUrl) {
            this.avatarOssUrl = avatarOssUrl;
        }

        public void setCountryId(Object countryId) {
            this.countryId = countryId;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public void setEasemobAccount(Object easemobAccount) {
            this.easemobAccount = easemobAccount;
        }

        public void setUserGroups(Object userGroups) {
            this.userGroups = userGroups;
        }

        public void setUserProfile(Object userProfile) {
            this.userProfile = userProfile;
        }

        public void setUserSet(Object userSet) {
            this.userSet = userSet;
        }

        public void setUserEnterprise(Object userEnterprise) {
            this.userEnterprise = userEnterprise;
        }

        public void setUserEducational(Object userEducational) {
            this.userEducational = userEducational;
        }

        public void setUserWallet(Object userWallet) {
            this.userWallet = userWallet;
        }

        public void setUserTags(Object userTags) {
            this.userTags = userTags;
        }

        public void setAuthId(Object authId) {
            this.authId = authId;
        }

        public void setAreaCode(Object areaCode) {
            this.areaCode = areaCode;
        }

        public void setVUserGroup(Object vUserGroup) {
            this.vUserGroup = vUserGroup;
        }

        public void setVGroupMapUser(Object vGroupMapUser) {
            this.vGroupMapUser = vGroupMapUser;
        }

        public void setDynamicPics(Object dynamicPics) {
            this.dynamicPics = dynamicPics;
        }

        public void setRolesName(Object rolesName) {
            this.rolesName = rolesName;
        }

        /**
         * Returns 0 for an entry whose id was never set.
         */
        public int getId() {
            return id;
        }

        public Object getUserName() {
            return userName;
        }

        public int getStatus() {
            return status;
        }

        public Object getMobilephone() {
            return mobilephone;
        }

        public Object getYomoNumber() {
            return yomoNumber;
        }

        public int getGender() {
            return gender;
        }

        public Object getMimeType() {
            return mimeType;
        }

        public Object getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public Object getCountryId() {
            return countryId;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public Object getEasemobAccount() {
            return easemobAccount;
        }

        public Object getUserGroups() {
            return userGroups;
        }

        public Object getUserProfile() {
            return userProfile;
        }

        public Object getUserSet() {
            return userSet;
        }

        public Object getUserEnterprise() {
            return userEnterprise;
        }

        public Object getUserEducational() {
            return userEducational;
        }

        public Object getUserWallet() {
            return userWallet;
        }

        public Object getUserTags() {
            return userTags;
        }

        public Object getAuthId() {
            return authId;
        }

        public Object getAreaCode() {
            return areaCode;
        }

        public Object getVUserGroup() {
            return vUserGroup;
        }

        public Object getVGroupMapUser() {
            return vGroupMapUser;
        }

        public Object getDynamicPics() {
            return dynamicPics;
        }

        public Object getRolesName() {
            return rolesName;
        }
    }
}
