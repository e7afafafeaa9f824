/*
 * Holds a receive-history reply: a result flag, a message, a receiveCount and a list of
 * ReceivesEntity entries. Each entry nests the SenderEntity who sent it and the ArRedEntity it
 * refers to. Every class only stores and returns fields as they were set, with no validation or
 * derived values, so a new instance reads null, 0 or false throughout. The count and the list come
 * through separate setters, and nothing keeps them consistent with each other.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class RedReceiveHisBean {

    private String message;
    /**
     * Independent of the receives list. For example, a count of 10 with a list of 3 entries is
     * stored exactly as given, so iterate over the list rather than using this count as a loop
     * bound.
     */
    private int receiveCount;
    private boolean result;
    /**
     * setReceives stores the given list reference without copying it, so later changes made
     * through that reference show up through getReceives. The field is null until set, so guard
     * against null before iterating.
     */
    private List<ReceivesEntity> receives;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setReceiveCount(int receiveCount) {
        this.receiveCount = receiveCount;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setReceives(List<ReceivesEntity> receives) {
        this.receives = receives;
    }

    public String getMessage() {
        return message;
    }

    public int getReceiveCount() {
        return receiveCount;
    }

    public boolean isResult() {
        return result;
    }

    public List<ReceivesEntity> getReceives() {
        return receives;
    }

    /**
     * One history entry: the sending user, the item totals and remaining counts, the linked arRed
     * detail and a received flag. Every int reads 0 until set, so a missing value and a real zero
     * look the same.
     */
    public static class ReceivesEntity {

        private SenderEntity sender;
        /**
         * redAmount and redRestAmount are ints here, while ReceveNormalRed's ArRedBean keeps them
         * as doubles. Values that need a fraction cannot be held in this class, and any sums over
         * entries are whole numbers.
         */
        private int redAmount;
        private int redNum;
        private int redRestNum;
        private int redRestAmount;
        private int sendType;
        /**
         * A separate count from redNum and redRestNum. No method here derives it from them or
         * checks that it agrees with them.
         */
        private int receiveNum;
        private ArRedEntity arRed;
        private String redType;
        private int receiveRange;
        private int receiveRequire;
        /**
         * Defaults to false, so an entry whose received flag was never filled reads as not
         * received.
         */
        private boolean received;
        private String remark;
        private int restLegumes;
        private int visiType;

        public void setSender(SenderEntity sender) {
            this.sender = sender;
        }

        public void setRedAmount(int redAmount) {
            this.redAmount = redAmount;
        }

        public void setRedNum(int redNum) {
            this.redNum = redNum;
        }

        public void setRedRestNum(int redRestNum) {
            this.redRestNum = redRestNum;
        }

        public void setRedRestAmount(int redRestAmount) {
            this.redRestAmount = redRestAmount;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public void setReceiveNum(int receiveNum) {
            this.receiveNum = receiveNum;
        }

        public void setArRed(ArRedEntity arRed) {
            this.arRed = arRed;
        }

        public void setRedType(String redType) {
            this.redType = redType;
        }

        public void setReceiveRange(int receiveRange) {
            this.receiveRange = receiveRange;
        }

        public void setReceiveRequire(int receiveRequire) {
            this.receiveRequire = receiveRequire;
        }

        public void setReceived(boolean received) {
            this.received = received;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setRestLegumes(int restLegumes) {
            this.restLegumes = restLegumes;
        }

        public void setVisiType(int visiType) {
            this.visiType = visiType;
        }

        public SenderEntity getSender() {
            return sender;
        }

        public int getRedAmount() {
            return redAmount;
        }

        public int getRedNum() {
            return redNum;
        }

        public int getRedRestNum() {
            return redRestNum;
        }

        public int getRedRestAmount() {
            return redRestAmount;
        }

        public int getSendType() {
            return sendType;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public ArRedEntity getArRed() {
            return arRed;
        }

        public String getRedType() {
            return redType;
        }

        public int getReceiveRange() {
            return receiveRange;
        }

        public int getReceiveRequire() {
            return receiveRequire;
        }

        public boolean isReceived() {
            return received;
        }

        public String getRemark() {
            return remark;
        }

        public int getRestLegumes() {
            return restLegumes;
        }

        public int getVisiType() {
            return visiType;
        }

        /**
         * Profile of the sending user. It has the same field names as ReceveNormalRed's SenderBean
         * except that it has no vUserGroup, and it is a separate type, so data moving between the
         * two must be copied one field at a time.
         */
        public static class SenderEntity {

            private int id;
            private String userName;
            private String mobilephone;
            private String yomoNumber;
            private int gender;
            private String avatarOssUrl;
            private int countryId;
            private String createDate;
            private String companyName;
            private EasemobAccountEntity easemobAccount;
            private boolean friendly;

            public void setId(int id) {
                this.id = id;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setMobilephone(String mobilephone) {
                this.mobilephone = mobilephone;
            }

            public void setYomoNumber(String yomoNumber) {
                this.yomoNumber = yomoNumber;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public void setAvatarOssUrl(String avatarOssUrl) {
                this.avatarOssUrl = avatarOssUrl;
            }

            public void setCountryId(int countryId) {
                this.countryId = countryId;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setEasemobAccount(EasemobAccountEntity easemobAccount) {
                this.easemobAccount = easemobAccount;
            }

            public void setFriendly(boolean friendly) {
                this.friendly = friendly;
            }

            /**
             * These accessors sit above the companyOsskey field they use. Instance-field order has
             * no effect on them.
             */
            public String getCompanyOsskey() {
                return companyOsskey;
            }

            public void setCompanyOsskey(String companyOsskey) {
                this.companyOsskey = companyOsskey;
            }

            private String companyOsskey;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getMobilephone() {
                return mobilephone;
            }

            public String getYomoNumber() {
                return yomoNumber;
            }

            public int getGender() {
                return gender;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }

            public int getCountryId() {
                return countryId;
            }

            public String getCreateDate() {
                return createDate;
            }

            public String getCompanyName() {
                return companyName;
            }

            public EasemobAccountEntity getEasemobAccount() {
                return easemobAccount;
            }

            public boolean isFriendly() {
                return friendly;
            }

            /**
             * Holds only userName and password. Unlike the account classes in ReceveNormalRed, it
             * has no nickName, so that value is lost when data is copied across.
             */
            public static class EasemobAccountEntity {

                private String userName;
                private String password;

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public void setPassword(String password) {
                    this.password = password;
                }

                public String getUserName() {
                    return userName;
                }

                public String getPassword() {
                    return password;
                }
            }
        }

        /**
         * A subset of the item detail: address, createDate, id, position, legumes, p_or_b and
         * picClue. Here address and picClue are Strings, whereas the matching fields in
         * ReceveNormalRed's ArRedBean are Objects.
         */
        public static class ArRedEntity {

            private String address;
            private String createDate;
            private int id;
            /**
             * latitude and longitude both read 0.0 when unset, which cannot be told apart from a
             * real position at 0,0.
             */
            private double latitude;
            private int legumes;
            private double longitude;
            private int p_or_b;
            private String picClue;

            public void setAddress(String address) {
                this.address = address;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public void setLegumes(int legumes) {
                this.legumes = legumes;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public void setP_or_b(int p_or_b) {
                this.p_or_b = p_or_b;
            }

            public void setPicClue(String picClue) {
                this.picClue = picClue;
            }

            public String getAddress() {
                return address;
            }

            public String getCreateDate() {
                return createDate;
            }

            public int getId() {
                return id;
            }

            public double getLatitude() {
                return latitude;
            }

            public int getLegumes() {
                return legumes;
            }

            public double getLongitude() {
                return longitude;
            }

            public int getP_or_b() {
                return p_or_b;
            }

            public String getPicClue() {
                return picClue;
            }
        }
    }
}
