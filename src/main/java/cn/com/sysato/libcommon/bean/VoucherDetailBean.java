package cn.com.sysato.libcommon.bean;

import java.util.List;

/** 商家一种代金券的详情：已使用张数，已过期或待使用张数，一页领取记录 */
public class VoucherDetailBean {
    private boolean result;
    private String message;
    private int useredCount;
    private int outTimeCount;
    private int notUseredCount;
    private List<VoucherBeanX> voucher;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public int getUseredCount() {
        return useredCount;
    }

    public int getOutTimeCount() {
        return outTimeCount;
    }

    public int getNotUseredCount() {
        return notUseredCount;
    }

    public List<VoucherBeanX> getVoucher() {
        return voucher;
    }

    /** 一条领取记录：领的人、领取时间、状态（0 未使用，1 已使用） */
    public static class VoucherBeanX {
        private int status;
        private String receiveDate;
        private VouchersUsingRecordBean.ReceiverBean receiver;

        public int getStatus() {
            return status;
        }

        public String getReceiveDate() {
            return receiveDate;
        }

        public VouchersUsingRecordBean.ReceiverBean getReceiver() {
            return receiver;
        }
    }
}
