/*
 * Carries two lists of VouncherBean.VouchersBean, one named able and one named unAble, together
 * with a result flag and a message. Both lists are kept by reference as they were set and read
 * null until then. Nothing here moves an entry between the lists or checks that an entry appears
 * in only one of them.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class SelectorVouncherBean {

    private boolean result;
    private List<VouncherBean.VouchersBean> unAbleVouchers;
    private List<VouncherBean.VouchersBean> ableVouchers;
    private String message;

    public boolean isResult() {
        return result;
    }

    public List<VouncherBean.VouchersBean> getUnAbleVouchers() {
        return unAbleVouchers;
    }

    public List<VouncherBean.VouchersBean> getAbleVouchers() {
        return ableVouchers;
    }

    public String getMessage() {
        return message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setUnAbleVouchers(List<VouncherBean.VouchersBean> unAbleVouchers) {
        this.unAbleVouchers = unAbleVouchers;
    }

    public void setAbleVouchers(List<VouncherBean.VouchersBean> ableVouchers) {
        this.ableVouchers = ableVouchers;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
