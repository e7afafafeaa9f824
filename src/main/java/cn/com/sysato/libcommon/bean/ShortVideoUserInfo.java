/*
 * Holds a user reply: a result flag, a message, a UserEntity with its nested UserProfileEntity,
 * and a list of ShortVoiceBean.VoShortVideosBean. All three classes implement Serializable, and
 * Java requires every object reachable through non-transient fields to be serializable when the
 * outer object is written. So the list and its elements must be serializable too, or writing fails
 * with NotSerializableException. None of these classes declares serialVersionUID, so the runtime
 * computes one from the class shape; changing fields or non-private methods makes data written
 * earlier fail to read back with InvalidClassException.
 */
package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

public class ShortVideoUserInfo implements Serializable {

    private String message;
    private boolean result;
    private UserEntity user;
    /**
     * setVoShortVideos stores the given reference without copying it, and the field is null until
     * set, so check for null before iterating.
     */
    private List<ShortVoiceBean.VoShortVideosBean> voShortVideos;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setUser(UserEntity user) {
        this.user = user;
    }

    public void setVoShortVideos(List<ShortVoiceBean.VoShortVideosBean> voShortVideos) {
        this.voShortVideos = voShortVideos;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public UserEntity getUser() {
        return user;
    }

    public List<ShortVoiceBean.VoShortVideosBean> getVoShortVideos() {
        return voShortVideos;
    }

    /**
     * Counts and flags about one user. The int totals read 0 and the booleans read false until
     * they are set, so an entity that was never filled shows every total as zero and every flag as
     * false.
     */
    public static class UserEntity implements Serializable {

        private int id;
        private String userName;
        private String yomoNumber;
        private int gender;
        private String avatarOssUrl;
        private int totalAttentionNum;
        private int totalFansNum;
        private int totalPraiseNum;
        private boolean attentioned;
        private String phrases;
        private UserProfileEntity userProfile;
        /**
         * Backs two accessor pairs: isFriendly/setFriendly and isFriend/setFriend both read and
         * write this same field. A value set through either pair is therefore seen through the
         * other, and the last write wins.
         */
        private boolean friendly;
        /**
         * Defaults to false, so a user whose black flag was never filled reads the same as one
         * explicitly set to false.
         */
        private boolean black;

        public boolean isFriendly() {
            return friendly;
        }

        public void setFriendly(boolean friendly) {
            this.friendly = friendly;
        }

        public boolean isBlack() {
            return black;
        }

        public void setBlack(boolean black) {
            this.black = black;
        }

        public String getYomoNumber() {
            return yomoNumber;
        }

        public void setYomoNumber(String yomoNumber) {
            this.yomoNumber = yomoNumber;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setAttentioned(boolean attentioned) {
            this.attentioned = attentioned;
        }

        public void setAvatarOssUrl(String avatarOssUrl) {
            this.avatarOssUrl = avatarOssUrl;
        }

        public void setFriend(boolean friend) {
            friendly = friend;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPhrases(String phrases) {
            this.phrases = phrases;
        }

        public void setTotalAttentionNum(int totalAttentionNum) {
            this.totalAttentionNum = totalAttentionNum;
        }

        public void setTotalFansNum(int totalFansNum) {
            this.totalFansNum = totalFansNum;
        }

        public void setTotalPraiseNum(int totalPraiseNum) {
            this.totalPraiseNum = totalPraiseNum;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setUserProfile(UserProfileEntity userProfile) {
            this.userProfile = userProfile;
        }

        public boolean isAttentioned() {
            return attentioned;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public boolean isFriend() {
            return friendly;
        }

        public int getId() {
            return id;
        }

        public String getPhrases() {
            return phrases;
        }

        public int getTotalAttentionNum() {
            return totalAttentionNum;
        }

        public int getTotalFansNum() {
            return totalFansNum;
        }

        public int getTotalPraiseNum() {
            return totalPraiseNum;
        }

        public String getUserName() {
            return userName;
        }

        public UserProfileEntity getUserProfile() {
            return userProfile;
        }

        /**
         * birthday and currentAddress are raw Strings with no parsing or format check.
         * Implementing Serializable lets this class be written as part of UserEntity.
         */
        public static class UserProfileEntity implements Serializable {
            private String birthday;
            private String currentAddress;

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public void setCurrentAddress(String currentAddress) {
                this.currentAddress = currentAddress;
            }

            public String getCurrentAddress() {
                return currentAddress;
            }
        }
    }
}
