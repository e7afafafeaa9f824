package cn.com.sysato.app.main.ar.model;

import java.io.Serializable;
import java.util.List;

/** The answer to grabbing an AR packet: what I received (money, beans or a voucher) and the packet's praises. */
public class GetRedPacket implements Serializable {

    private boolean result;
    private String message;
    private ArRedReceiveBean arRedReceive;
    private VoucherReceiveBean voucherReceive;
    private int praiseNum;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ArRedReceiveBean getArRedReceive() {
        return arRedReceive;
    }

    public VoucherReceiveBean getVoucherReceive() {
        return voucherReceive;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public static class ArRedReceiveBean implements Serializable {
        private int id;
        private ArRedBean arRed;
        private double receiveAmount;
        private int legumes;
        private double shareNum;
        private List<String> ossks;

        public int getId() {
            return id;
        }

        public ArRedBean getArRed() {
            return arRed;
        }

        public double getReceiveAmount() {
            return receiveAmount;
        }

        public int getLegumes() {
            return legumes;
        }

        public double getShareNum() {
            return shareNum;
        }

        public List<String> getOssks() {
            return ossks;
        }
    }

    public static class VoucherReceiveBean implements Serializable {
        private int id;
        private ArRedBean arRed;
        private VoucherBean voucher;

        public int getId() {
            return id;
        }

        public ArRedBean getArRed() {
            return arRed;
        }

        public VoucherBean getVoucher() {
            return voucher;
        }

        public static class VoucherBean implements Serializable {
            private String name;
            private double reduceAmount;
            private double fullAmount;
            private String startDate;
            private String endDate;

            public String getName() {
                return name;
            }

            public double getReduceAmount() {
                return reduceAmount;
            }

            public double getFullAmount() {
                return fullAmount;
            }

            public String getStartDate() {
                return startDate;
            }

            public String getEndDate() {
                return endDate;
            }
        }
    }

    public static class ArRedBean implements Serializable {
        private int id;
        private String redType;
        private int p_or_b;
        private int redRange;
        private String address;
        private double latitude;
        private double longitude;
        private String picClue;
        private String picClueUrl;
        private String remark;
        private String createDate;
        private SenderBean sender;

        public int getId() {
            return id;
        }

        public String getRedType() {
            return redType;
        }

        public int getP_or_b() {
            return p_or_b;
        }

        public int getRedRange() {
            return redRange;
        }

        public String getAddress() {
            return address;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public String getPicClue() {
            return picClue;
        }

        public String getPicClueUrl() {
            return picClueUrl;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreateDate() {
            return createDate;
        }

        public SenderBean getSender() {
            return sender;
        }
    }

    public static class SenderBean implements Serializable {
        private int id;
        private String userName;
        private String avatarOssUrl;
        private String companyName;
        private String companyOsskey;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyOsskey() {
            return companyOsskey;
        }
    }
}
