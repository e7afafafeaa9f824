package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/** 我的代金券：一页代金券 */
public class VouncherBean {
    private boolean result;
    private String message;
    private List<VouchersBean> vouchers;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<VouchersBean> getVouchers() {
        return vouchers;
    }

    /** 一张代金券：满 fullAmount 减 reduceAmount，有效期，状态（0 未使用，1 已使用，其他 已过期），发券商家 */
    public static class VouchersBean implements Serializable {
        private int id;
        private double fullAmount;
        private double reduceAmount;
        private String startDate;
        private String endDate;
        private int status;
        private UserEnterprise userEnterprise;

        public int getId() {
            return id;
        }

        public double getFullAmount() {
            return fullAmount;
        }

        public double getReduceAmount() {
            return reduceAmount;
        }

        public String getStartDate() {
            return startDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getStatus() {
            return status;
        }

        public UserEnterprise getUserEnterprise() {
            return userEnterprise;
        }
    }

    /** 发券的商家 */
    public static class UserEnterprise implements Serializable {
        private String userId;
        private String companyName;

        public String getUserId() {
            return userId;
        }

        public String getCompanyName() {
            return companyName;
        }
    }
}
