package cn.com.sysato.app.main.bean;

/**
 * 绑定微信时获取验证码的返回
 */
public class WXSmsCodeBean {

    private String message;
    private boolean result;
    private int smsId;

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public int getSmsId() {
        return smsId;
    }
}
