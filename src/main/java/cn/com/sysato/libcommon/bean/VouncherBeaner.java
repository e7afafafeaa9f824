package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/** 付款时可用与不可用的代金券 */
public class VouncherBeaner {
    private boolean result;
    private String message;
    private List<AbleVouchersBean> ableVouchers;
    private List<AbleVouchersBean> unAbleVouchers;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<AbleVouchersBean> getAbleVouchers() {
        return ableVouchers;
    }

    public List<AbleVouchersBean> getUnAbleVouchers() {
        return unAbleVouchers;
    }

    /** 用户领到的一张代金券（id 为 -1、-2 时是列表里“可用”“不可用”的标题行） */
    public static class AbleVouchersBean implements Serializable {
        private int id;
        private VouncherBean.VouchersBean voucher;
        private boolean enable;
        private boolean check;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public VouncherBean.VouchersBean getVoucher() {
            return voucher;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
