package cn.com.sysato.libcommon.bean;

/**
 * 服务器通用返回：result + message
 */
public class BaseBean {

    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
