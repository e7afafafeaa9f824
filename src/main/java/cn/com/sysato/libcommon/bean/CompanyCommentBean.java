/*
 * Holds a result flag, a message and a list of DynamicBase.DynamicComment entries, reusing that
 * comment type rather than defining one here.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class CompanyCommentBean {

    private boolean result;
    private String message;
    /**
     * Null until setEnterPriseComments is called, since no empty list is created by default.
     */
    private List<DynamicBase.DynamicComment> enterPriseComments;

    public boolean isResult() {
        return result;
    }

    public List<DynamicBase.DynamicComment> getEnterPriseComments() {
        return enterPriseComments;
    }

    public String getMessage() {
        return message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setEnterPriseComments(List<DynamicBase.DynamicComment> enterPriseComments) {
        this.enterPriseComments = enterPriseComments;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
