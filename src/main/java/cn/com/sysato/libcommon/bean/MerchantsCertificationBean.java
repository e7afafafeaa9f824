/*
 * Holds a result flag, a message and one EnterpriseAuthenticateApplyRecordBean, which describes a
 * single enterprise authentication application. The record keeps an id, an admin user id, a status
 * code, creation and handling dates, an identity card number and key, the full company name, a
 * business licence, a remark, the principal's name and phone, and a unique number. All of these
 * are plain fields with a getter and setter each and no validation.
 */
package cn.com.sysato.libcommon.bean;

public class MerchantsCertificationBean {

    private boolean result;
    private String message;
    /**
     * Null until setEnterpriseAuthenticateApplyRecord is called, so callers reading a record must
     * check for null first.
     */
    private EnterpriseAuthenticateApplyRecordBean enterpriseAuthenticateApplyRecord;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EnterpriseAuthenticateApplyRecordBean getEnterpriseAuthenticateApplyRecord() {
        return enterpriseAuthenticateApplyRecord;
    }

    public void setEnterpriseAuthenticateApplyRecord(EnterpriseAuthenticateApplyRecordBean enterpriseAuthenticateApplyRecord) {
        this.enterpriseAuthenticateApplyRecord = enterpriseAuthenticateApplyRecord;
    }

    /**
     * Each field is independent. Nothing here ties dealwithDate to status or requires any String
     * to be non-null.
     */
    public static class EnterpriseAuthenticateApplyRecordBean {

        /**
         * Both ids are int and default to 0 when never set, so 0 cannot be told apart from a
         * missing value.
         */
        private int id;
        private int userAdminId;
        /**
         * A bare int with no named constants in this class to define its values.
         */
        private int status;
        /**
         * Both dates are kept as raw Strings, so no parsing or time zone handling happens here,
         * and any format is accepted.
         */
        private String createDate;
        /**
         * Stored and returned exactly as given, with no format or length check.
         */
        private String idCardNum;
        private String idCardOsskey;
        private String companyNameAll;
        private String bizLicense;
        private String remark;
        private String dealwithDate;
        private String principalName;
        /**
         * A String rather than a number, so leading zeros and letters are kept as given.
         */
        private String uniqueNumber;
        /**
         * Stored as a String with no format check, and returned unchanged by getPrincipalPhone.
         */
        private String principalPhone;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrincipalPhone() {
            return principalPhone;
        }

        public void setPrincipalPhone(String principalPhone) {
            this.principalPhone = principalPhone;
        }

        public String getUniqueNumber() {
            return uniqueNumber;
        }

        public void setUniqueNumber(String uniqueNumber) {
            this.uniqueNumber = uniqueNumber;
        }

        public String getPrincipalName() {
            return principalName;
        }

        public void setPrincipalName(String principalName) {
            this.principalName = principalName;
        }

        public String getCompanyNameAll() {
            return companyNameAll;
        }

        public void setCompanyNameAll(String companyNameAll) {
            this.companyNameAll = companyNameAll;
        }

        public String getBizLicense() {
            return bizLicense;
        }

        public void setBizLicense(String bizLicense) {
            this.bizLicense = bizLicense;
        }


        public String getIdCardOsskey() {
            return idCardOsskey;
        }

        public void setIdCardOsskey(String idCardOsskey) {
            this.idCardOsskey = idCardOsskey;
        }

        public String getIdCardNum() {
            return idCardNum;
        }

        public void setIdCardNum(String idCardNum) {
            this.idCardNum = idCardNum;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserAdminId() {
            return userAdminId;
        }

        public void setUserAdminId(int userAdminId) {
            this.userAdminId = userAdminId;
        }


        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getDealwithDate() {
            return dealwithDate;
        }

        public void setDealwithDate(String dealwithDate) {
            this.dealwithDate = dealwithDate;
        }
    }
}
