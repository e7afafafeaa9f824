/*
 * Holds a result flag, a message and a single DynamicBase.DynamicPraise object, with a plain
 * getter and setter for each.
 */
package cn.com.sysato.libcommon.bean;

public class DynamicsPrise {

    private boolean result;
    /**
     * Null until setDynamicPraise is called, and getDynamicPraise then returns that same
     * reference.
     */
    private DynamicBase.DynamicPraise dynamicPraise;
    private String message;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setDynamicPraise(DynamicBase.DynamicPraise dynamicPraise) {
        this.dynamicPraise = dynamicPraise;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public DynamicBase.DynamicPraise getDynamicPraise() {
        return dynamicPraise;
    }

    public String getMessage() {
        return message;
    }
}
