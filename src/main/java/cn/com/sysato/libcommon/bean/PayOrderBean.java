package cn.com.sysato.libcommon.bean;

import java.io.Serializable;

/** 账单记录所属的支付订单：金额、手续费、状态（0 未支付）、支付方式（0 零钱，1 支付宝）、创建时间、交易单号、所发的 AR 红包 */
public class PayOrderBean implements Serializable {
    private double amount;
    private double procedures;
    private String confirmDate;
    private String bizTradeNo;
    private VoucherReceive voucherReceive;
    private int status;
    private int payType;
    private String createDate;
    private String outTradeNo;
    private ArRed arRed;

    /** 订单金额 */
    public double getAmount() {
        return amount;
    }

    /** 提现手续费 */
    public double getProcedures() {
        return procedures;
    }

    public String getConfirmDate() {
        return confirmDate;
    }

    /** 商家单号 */
    public String getBizTradeNo() {
        return bizTradeNo;
    }

    /** 付款时用掉的代金券 */
    public VoucherReceive getVoucherReceive() {
        return voucherReceive;
    }

    public int getStatus() {
        return status;
    }

    public int getPayType() {
        return payType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public ArRed getArRed() {
        return arRed;
    }

    // the merchant's voucher use records (VouchersUsingRecordActivity) rebuild an order for the bill detail
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setConfirmDate(String confirmDate) {
        this.confirmDate = confirmDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    /** 用户领到的一张代金券 */
    public static class VoucherReceive implements Serializable {
        private VouncherBean.VouchersBean voucher;

        public VouncherBean.VouchersBean getVoucher() {
            return voucher;
        }
    }

    /** 订单所发的 AR 红包：id，个人(0)或商家发的 */
    public static class ArRed implements Serializable {
        private int id;
        private int p_or_b;

        public int getId() {
            return id;
        }

        public int getP_or_b() {
            return p_or_b;
        }
    }
}
