package cn.com.sysato.app.main.bean;

/**
 * 金币兑换（校验）结果
 */
public class ConvertGoldBean {

    private boolean result;
    private String message;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
