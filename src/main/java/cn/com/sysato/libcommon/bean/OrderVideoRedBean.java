/*
 * Holds a result flag, a message, an arRedId string and a creation date string, with a getter and
 * setter for each.
 */
package cn.com.sysato.libcommon.bean;

public class OrderVideoRedBean {

    private boolean result;
    private String message;
    /**
     * Both the id and the date are Strings, so no numeric or date parsing happens here and any
     * text is stored unchanged.
     */
    private String arRedId;
    private String createDate;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getArRedId() {
        return arRedId;
    }

    public void setArRedId(String arRedId) {
        this.arRedId = arRedId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }
}
