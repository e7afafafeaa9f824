/*
 * Holds a result flag, a message and a list of PaymentsBean records. Each record is one payment
 * entry with its date, order, counterpart user, remaining balance, and a set of income and outlay
 * amounts by category. The outer class is a plain holder. Only the nested PaymentsBean implements
 * Serializable, so single entries can be written with Java serialization.
 */
package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

public class BillListBean {

    private String message;
    private boolean result;
    /**
     * Null until setPayments is called, and the getter returns the same list reference that was
     * set.
     */
    private List<PaymentsBean> payments;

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

    public List<PaymentsBean> getPayments() {
        return payments;
    }

    public void setPayments(List<PaymentsBean> payments) {
        this.payments = payments;
    }

    /**
     * Java serialization of one entry succeeds only when payOrder and targetUser are null or are
     * themselves of serializable types.
     */
    public static class PaymentsBean implements Serializable{

        /**
         * Exposed through both getPaymentType and isPaymentType, which return this same field.
         */
        private boolean paymentType;
        private String createDate;
        private PayOrderBean payOrder;
        /**
         * An int that defaults to 0 when never set, so 0 cannot be told apart from a missing id.
         */
        private int id;
        private double restFunds;//余额
        /**
         * Reuses the TargetUser type nested in SpiritBean.PaymentsBean, so any change to that
         * class changes what this field holds.
         */
        private SpiritBean.PaymentsBean.TargetUser targetUser;
        private int legumes;//绿豆数量
        private double receiveRedAmount;//收红包收入
        private double sendRedAmount;//发红包支出
        private double rechargeAmount;//充值金额收入
        private double withDrawAmount;//提现金额支出
        private double refundAmount;//退款金额支出
        private String inOutType;//收支类型
        private double legumesAmount;//购买绿豆支出
        /**
         * Every amount here is a double, so sums over many entries pick up binary rounding. For
         * example, 0.1 + 0.2 gives 0.30000000000000004.
         */
        private double inComeAmount;//收入金额
        private double outlayAmount;//支出金额
        private double payAmount;//支付金额


        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public double getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(double payAmount) {
            this.payAmount = payAmount;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }


        public double getInComeAmount() {
            return inComeAmount;
        }

        public void setInComeAmount(double inComeAmount) {
            this.inComeAmount = inComeAmount;
        }

        public double getOutlayAmount() {
            return outlayAmount;
        }

        public void setOutlayAmount(double outlayAmount) {
            this.outlayAmount = outlayAmount;
        }

        public String getInOutType() {
            return inOutType;
        }

        public void setInOutType(String inOutType) {
            this.inOutType = inOutType;
        }

        public SpiritBean.PaymentsBean.TargetUser getTargetUser() {
            return targetUser;
        }

        public void setTargetUser(SpiritBean.PaymentsBean.TargetUser targetUser) {
            this.targetUser = targetUser;
        }


        public PayOrderBean getPayOrder() {
            return payOrder;
        }

        public void setPayOrder(PayOrderBean payOrder) {
            this.payOrder = payOrder;
        }


        /**
         * Returns the same value as isPaymentType further down, and the two accessors exist side
         * by side.
         */
        public boolean getPaymentType() {
            return paymentType;
        }

        public void setPaymentType(boolean paymentType) {
            this.paymentType = paymentType;
        }

        public double getRestFunds() {
            return restFunds;
        }

        public void setRestFunds(double restFunds) {
            this.restFunds = restFunds;
        }

        public int getLegumes() {
            return legumes;
        }

        public void setLegumes(int legumes) {
            this.legumes = legumes;
        }

        /**
         * The setters for the six per-category amounts are grouped here, apart from their getters
         * below. Each one writes one field with no range or sign check.
         */
        public void setReceiveRedAmount(double receiveRedAmount) {
            this.receiveRedAmount = receiveRedAmount;
        }

        public void setSendRedAmount(double sendRedAmount) {
            this.sendRedAmount = sendRedAmount;
        }

        public void setRechargeAmount(double rechargeAmount) {
            this.rechargeAmount = rechargeAmount;
        }

        public void setWithDrawAmount(double withDrawAmount) {
            this.withDrawAmount = withDrawAmount;
        }

        public void setRefundAmount(double refundAmount) {
            this.refundAmount = refundAmount;
        }

        public void setLegumesAmount(double legumesAmount) {
            this.legumesAmount = legumesAmount;
        }

        public double getReceiveRedAmount() {
            return receiveRedAmount;
        }

        public double getSendRedAmount() {
            return sendRedAmount;
        }

        public double getRechargeAmount() {
            return rechargeAmount;
        }

        public double getWithDrawAmount() {
            return withDrawAmount;
        }

        public double getRefundAmount() {
            return refundAmount;
        }

        public double getLegumesAmount() {
            return legumesAmount;
        }

        /**
         * A second accessor for paymentType, identical in result to getPaymentType.
         */
        public boolean isPaymentType() {
            return paymentType;
        }
    }
}
