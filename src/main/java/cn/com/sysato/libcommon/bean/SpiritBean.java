package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/** 精灵豆记录：一页收支记录 */
public class SpiritBean {
    private boolean result;
    private String message;
    private List<BillListBean.PaymentsBean> payments;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<BillListBean.PaymentsBean> getPayments() {
        return payments;
    }

    public static class PaymentsBean {
        /** 收支记录的对方：用户或商家 */
        public static class TargetUser implements Serializable {
            private String id;
            private String mobilephone;
            private String userName;
            private String avatarOssUrl;
            private String companyName;
            private String companyOsskey;

            public String getId() {
                return id;
            }

            public String getMobilephone() {
                return mobilephone;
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

            // the merchant's voucher use records (VouchersUsingRecordActivity) rebuild the payer for the bill detail
            private String yomoNumber;

            public void setId(String id) {
                this.id = id;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setAvatarOssUrl(String avatarOssUrl) {
                this.avatarOssUrl = avatarOssUrl;
            }

            public void setYomoNumber(String yomoNumber) {
                this.yomoNumber = yomoNumber;
            }

            public void setCompanyName(String companyName) {
                this.companyName = companyName;
            }

            public void setCompanyOsskey(String companyOsskey) {
                this.companyOsskey = companyOsskey;
            }
        }
    }
}
