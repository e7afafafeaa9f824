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

        public String getCompanyName() {
            return companyName;
        }

        public String getOsskey() {
            return osskey;
        }
    }
}
