/*
 * Holds the nested reply for one receive of a red item. At the top are a result flag, an int code
 * and a message, with an ArRedReceiveBean that nests the ArRedBean (itself holding a SenderBean)
 * and a ReceiverBean. Each class only stores fields: a getter returns whatever its matching setter
 * last stored, with no checks, copying or derived values, so a new instance reads 0, false or null
 * until it is filled. Every nested class is static, so each one can be built and filled on its
 * own, without an enclosing instance, and then attached through its parent's setter.
 */
package cn.com.sysato.libcommon.bean;

public class ReceveNormalRed {

    /**
     * Null until setArRedReceive is called. A caller chaining getArRedReceive().getArRed() on an
     * unfilled object gets a NullPointerException, so check each level before going down.
     */
    private ArRedReceiveBean arRedReceive;
    /**
     * result, code and message are stored separately. Nothing here links a false result to a
     * particular code or to a non-null message, so callers must test each of them on its own.
     */
    private boolean result;
    private int code;
    private String message;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public ArRedReceiveBean getArRedReceive() {
        return arRedReceive;
    }

    public void setArRedReceive(ArRedReceiveBean arRedReceive) {
        this.arRedReceive = arRedReceive;
    }

    /**
     * Detail of a single receive: the item received (arRed), the user who received it (receiver),
     * the receive time, the amount and some totals. Each field is set independently, so a partly
     * filled instance is possible and every reference may be null.
     */
    public static class ArRedReceiveBean {

        private int id;
        private ArRedBean arRed;
        private ReceiverBean receiver;
        /**
         * Kept as a raw String with no parsing, so turning it into a date, and any time-zone
         * handling, is left to the caller.
         */
        private String receiveTime;
        /**
         * A binary double, so a value such as 0.1 is not held exactly; adding 0.1 and 0.2 gives
         * 0.30000000000000004. Round it, or convert it to BigDecimal, before display, equality
         * tests or summing many receives.
         */
        private double receiveAmount;
        /**
         * An unset int reads 0, so a count that was never filled cannot be told apart from a real
         * zero, both here and for totalBestLuckNum.
         */
        private int totalNum;
        private int totalBestLuckNum;
        /**
         * Declared as Object, while receiveAmount is a double, so getTotalAmount may return any
         * type or null. Callers must check it with instanceof before casting it to a number, or a
         * ClassCastException follows.
         */
        private Object totalAmount;
        /**
         * Kept apart from ArRedBean's own legumes and restLegumes. No method here keeps these
         * values in step, so each must be updated on its own.
         */
        private int legumes;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public ArRedBean getArRed() {
            return arRed;
        }

        public void setArRed(ArRedBean arRed) {
            this.arRed = arRed;
        }

        public ReceiverBean getReceiver() {
            return receiver;
        }

        public void setReceiver(ReceiverBean receiver) {
            this.receiver = receiver;
        }

        public String getReceiveTime() {
            return receiveTime;
        }

        public void setReceiveTime(String receiveTime) {
            this.receiveTime = receiveTime;
        }

        public double getReceiveAmount() {
            return receiveAmount;
        }

        public void setReceiveAmount(double receiveAmount) {
            this.receiveAmount = receiveAmount;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }

        public int getTotalBestLuckNum() {
            return totalBestLuckNum;
        }

        public void setTotalBestLuckNum(int totalBestLuckNum) {
            this.totalBestLuckNum = totalBestLuckNum;
        }

        public Object getTotalAmount() {
            return totalAmount;
        }

        public void setTotalAmount(Object totalAmount) {
            this.totalAmount = totalAmount;
        }

        public int getLegumes() {
            return legumes;
        }

        public void setLegumes(int legumes) {
            this.legumes = legumes;
        }

        /**
         * State of the red item itself, from its totals (redAmount, redNum) to what is left
         * (redRestNum, redRestAmount). No setter checks that the remaining values stay within the
         * totals: a redRestNum of 5 with a redNum of 3 is stored exactly as given.
         */
        public static class ArRedBean {

            private int id;
            /**
             * redAmount and redRestAmount are doubles here but ints in
             * RedReceiveHisBean.ReceivesEntity. Copying 2.5 from here into that class needs an
             * explicit cast, which drops the fraction and leaves 2.
             */
            private double redAmount;
            private int redNum;
            private int redRestNum;
            private double redRestAmount;
            private int sendType;
            /**
             * picClue, address, picClueUrl and voucher are declared as Object, unlike the String
             * address and picClue in RedReceiveHisBean's ArRedEntity. Moving a value from here
             * into that class therefore needs a type check and a cast.
             */
            private Object picClue;
            private String remark;
            private Object address;
            private int p_or_b;
            /**
             * redType is held as a String while sendType and visiType are ints. Compare redType
             * with equals, not with ==.
             */
            private String redType;
            /**
             * Defaults to false, so an instance whose received flag was never set reads the same
             * as one that was set to false.
             */
            private boolean received;
            private String createDate;
            private Object picClueUrl;
            private int legumes;
            private int restLegumes;
            private Object voucher;
            /**
             * longitude and latitude are plain doubles with no range check. Both read 0.0 when
             * unset, and 0,0 is also a valid position, so a missing location cannot be told from a
             * real one at that point.
             */
            private double longitude;
            private double latitude;
            private int visiType;
            /**
             * Null until setSender is called; it is the only link from an ArRedBean to its sending
             * user.
             */
            private SenderBean sender;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public double getRedAmount() {
                return redAmount;
            }

            public void setRedAmount(double redAmount) {
                this.redAmount = redAmount;
            }

            public int getRedNum() {
                return redNum;
            }

            public void setRedNum(int redNum) {
                this.redNum = redNum;
            }

            public int getRedRestNum() {
                return redRestNum;
            }

            public void setRedRestNum(int redRestNum) {
                this.redRestNum = redRestNum;
            }

            public double getRedRestAmount() {
                return redRestAmount;
            }

            public void setRedRestAmount(double redRestAmount) {
                this.redRestAmount = redRestAmount;
            }

            public int getSendType() {
                return sendType;
            }

            public void setSendType(int sendType) {
                this.sendType = sendType;
            }

            public Object getPicClue() {
                return picClue;
            }

            public void setPicClue(Object picClue) {
                this.picClue = picClue;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public Object getAddress() {
                return address;
            }

            public void setAddress(Object address) {
                this.address = address;
            }

            public int getP_or_b() {
                return p_or_b;
            }

            public void setP_or_b(int p_or_b) {
                this.p_or_b = p_or_b;
            }

            public String getRedType() {
                return redType;
            }

            public void setRedType(String redType) {
                this.redType = redType;
            }

            public boolean isReceived() {
                return received;
            }

            public void setReceived(boolean received) {
                this.received = received;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public Object getPicClueUrl() {
                return picClueUrl;
            }

            public void setPicClueUrl(Object picClueUrl) {
                this.picClueUrl = picClueUrl;
            }

            public int getLegumes() {
                return legumes;
            }

            public void setLegumes(int legumes) {
                this.legumes = legumes;
            }

            public int getRestLegumes() {
                return restLegumes;
            }

            public void setRestLegumes(int restLegumes) {
                this.restLegumes = restLegumes;
            }

            public Object getVoucher() {
                return voucher;
            }

            public void setVoucher(Object voucher) {
                this.voucher = voucher;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public int getVisiType() {
                return visiType;
            }

            public void setVisiType(int visiType) {
                this.visiType = visiType;
            }

            public SenderBean getSender() {
                return sender;
            }

            public void setSender(SenderBean sender) {
                this.sender = sender;
            }

            /**
             * Profile of the sending user. It has the same field names as ReceiverBean, but the
             * two are distinct types, and so are their account classes EasemobAccountBean and
             * EasemobAccountBeanX. An instance of one cannot be assigned where the other is
             * expected, so shared handling must copy the fields one by one.
             */
            public static class SenderBean {

                private int id;
                private String userName;
                private String mobilephone;
                private String yomoNumber;
                private int gender;
                private String avatarOssUrl;
                private int countryId;
                /**
                 * Declared as Object with no cast in its accessors, which are spelled
                 * getVUserGroup and setVUserGroup with a capital V. Callers must check the runtime
                 * type before using it.
                 */
                private Object vUserGroup;
                private String createDate;
                /**
                 * Null until setEasemobAccount is called. Reading getUserName through it on an
                 * unfilled sender throws a NullPointerException.
                 */
                private EasemobAccountBean easemobAccount;
                private boolean friendly;
                private String companyName;

                /**
                 * These accessors sit above the companyOsskey field they use. Java resolves
                 * instance fields whatever their declaration order, so moving either one has no
                 * effect on behaviour.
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

                public void setId(int id) {
                    this.id = id;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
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

                public int getGender() {
                    return gender;
                }

                public void setGender(int gender) {
                    this.gender = gender;
                }

                public boolean isFriendly() {
                    return friendly;
                }

                public void setFriendly(boolean friendly) {
                    this.friendly = friendly;
                }

                public String getAvatarOssUrl() {
                    return avatarOssUrl;
                }

                public void setAvatarOssUrl(String avatarOssUrl) {
                    this.avatarOssUrl = avatarOssUrl;
                }

                public int getCountryId() {
                    return countryId;
                }

                public void setCountryId(int countryId) {
                    this.countryId = countryId;
                }

                public Object getVUserGroup() {
                    return vUserGroup;
                }

                public void setVUserGroup(Object vUserGroup) {
                    this.vUserGroup = vUserGroup;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                public EasemobAccountBean getEasemobAccount() {
                    return easemobAccount;
                }

                public void setEasemobAccount(EasemobAccountBean easemobAccount) {
                    this.easemobAccount = easemobAccount;
                }

                public String getCompanyName() {
                    return companyName;
                }

                public void setCompanyName(String companyName) {
                    this.companyName = companyName;
                }

                /**
                 * Account data for the sender: userName, password and nickName are plain Strings,
                 * returned exactly as they were set.
                 */
                public static class EasemobAccountBean {

                    private String userName;
                    private String password;
                    private String nickName;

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

                    public String getNickName() {
                        return nickName;
                    }

                    public void setNickName(String nickName) {
                        this.nickName = nickName;
                    }
                }
            }
        }

        /**
         * Profile of the receiving user. Its fields are named as in SenderBean, but its account is
         * typed EasemobAccountBeanX, so code written against SenderBean does not compile against
         * this class.
         */
        public static class ReceiverBean {

            private int id;
            private String userName;
            private String mobilephone;
            private String yomoNumber;
            private int gender;
            private String avatarOssUrl;
            private int countryId;
            private Object vUserGroup;
            private String createDate;
            private EasemobAccountBeanX easemobAccount;
            private String companyName;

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

            public void setId(int id) {
                this.id = id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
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

            public int getGender() {
                return gender;
            }

            public void setGender(int gender) {
                this.gender = gender;
            }

            public boolean isFriendly() {
                return friendly;
            }

            public void setFriendly(boolean friendly) {
                this.friendly = friendly;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }

            public void setAvatarOssUrl(String avatarOssUrl) {
                this.avatarOssUrl = avatarOssUrl;
            }

            public int getCountryId() {
                return countryId;
            }

            public void setCountryId(int countryId) {
                this.countryId = countryId;
            }

            public Object getVUserGroup() {
                return vUserGroup;
            }

            public void setVUserGroup(Object vUserGroup) {
                this.vUserGroup = vUserGroup;
            }

            public String getCreateDate() {
                return createDate;
            }

            public void setCreateDate(String createDate) {
                this.createDate = createDate;
            }

            public EasemobAccountBeanX getEasemobAccount() {
                return easemobAccount;
            }

            public void setEasemobAccount(EasemobAccountBeanX easemobAccount) {
                this.easemobAccount = easemobAccount;
            }

            /**
             * Backs isFriendly and setFriendly above. Declaring it after those methods does not
             * change how they behave, and it reads false until set.
             */
            private boolean friendly;

            public String getCompanyName() {
                return companyName;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            /**
             * Has the same three String fields as SenderBean.EasemobAccountBean but is a separate
             * class, so an instance of one cannot stand in for the other without copying its
             * fields.
             */
            public static class EasemobAccountBeanX {

                private String userName;
                private String password;
                private String nickName;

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

                public String getNickName() {
                    return nickName;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }
            }
        }
    }
}
