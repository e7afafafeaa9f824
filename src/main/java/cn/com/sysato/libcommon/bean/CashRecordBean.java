package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 提现记录
 */
public class CashRecordBean {

    private boolean result;
    private List<WithdrawToAlipayRecordsBean> withdrawToAlipayRecords;

    public boolean isResult() {
        return result;
    }

    public List<WithdrawToAlipayRecordsBean> getWithdrawToAlipayRecords() {
        return withdrawToAlipayRecords;
    }

    public static class WithdrawToAlipayRecordsBean {
        /**
         * 备注
         */
        private String reason;
        private String createDate;
        /**
         * 0 待审核，1 已通过，2 已拒绝
         */
        private int status;
        /**
         * 提现金额
         */
        private double funds;

        public String getReason() {
            return reason;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getStatus() {
            return status;
        }

        public double getFunds() {
            return funds;
        }
    }
}
