package cn.com.sysato.libcommon.bean;

import java.io.Serializable;

/**
 * 企业
 */
public class CompanyBean implements Serializable {
    private boolean result;
    private UserEnterpriseBean userEnterprise;

    public boolean isResult() {
        return result;
    }

    public UserEnterpriseBean getUserEnterprise() {
        return userEnterprise;
    }

    /**
     * 用户认证的企业
     */
    public static class UserEnterpriseBean implements Serializable {
        private String companyName;
        /**
         * 企业头像 osskey
         */
        private String osskey;
        /**
         * 企业所属用户的 id
         */
        private int userId;

        public int getUserId() {
            return userId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getOsskey() {
            return osskey;
        }
    }
}
