package cn.com.sysato.libcommon.bean;

import java.util.List;

/** 商家的代金券使用记录：用券付款的总笔数，一页用券付款的订单 */
public class VouchersUsingRecordBean {
    private boolean result;
    private String message;
    private int recordCount;
    private List<PayOrderBean> payOrder;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public List<PayOrderBean> getPayOrder() {
        return payOrder;
    }

    /** 一笔用券付款：原价 amount、实付 actuallyAmount、状态、支付方式、时间、单号、收支类型、用掉的代金券 */
    public static class PayOrderBean {
        private String inOutType;
        private String createDate;
        private String confirmDate;
        private int status;
        private String outTradeNo;
        private int payType;
        private double amount;
        private double actuallyAmount;
        private VoucherReceiveBean voucherReceive;

        public String getInOutType() {
            return inOutType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getConfirmDate() {
            return confirmDate;
        }

        public int getStatus() {
            return status;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public int getPayType() {
            return payType;
        }

        public double getAmount() {
            return amount;
        }

        public double getActuallyAmount() {
            return actuallyAmount;
        }

        public VoucherReceiveBean getVoucherReceive() {
            return voucherReceive;
        }
    }

    /** 用掉的那张代金券与领它的人 */
    public static class VoucherReceiveBean {
        private ReceiverBean receiver;

        public ReceiverBean getReceiver() {
            return receiver;
        }
    }

    /** 领券（付款）的人 */
    public static class ReceiverBean {
        private int id;
        private String userName;
        private String avatarOssUrl;
        private String yomoNumber;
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

        public String getYomoNumber() {
            return yomoNumber;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getCompanyOsskey() {
            return companyOsskey;
        }
    }
}
