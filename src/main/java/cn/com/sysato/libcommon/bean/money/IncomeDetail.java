package cn.com.sysato.libcommon.bean.money;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

import cn.com.sysato.libcommon.bean.PayOrderBean;
import cn.com.sysato.libcommon.bean.SpiritBean;

/** 钱包收支明细：一页收支记录 */
public class IncomeDetail {
    private boolean result;
    private String message;
    private List<PaymentsBean> payments;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    /** 一条收支：金额（负为支出）、收支类型、对方、所属订单、之后的余额 */
    public static class PaymentsBean implements Serializable {
        private BigDecimal payAmount;
        private String inOutType;
        private String createDate;
        private boolean paymentType;
        private double restFunds;
        private SpiritBean.PaymentsBean.TargetUser targetUser;
        private PayOrderBean payOrder;

        public BigDecimal getPayAmount() {
            return payAmount;
        }

        public String getInOutType() {
            return inOutType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public boolean isPaymentType() {
            return paymentType;
        }

        public double getRestFunds() {
            return restFunds;
        }

        public SpiritBean.PaymentsBean.TargetUser getTargetUser() {
            return targetUser;
        }

        public PayOrderBean getPayOrder() {
            return payOrder;
        }
    }
}
