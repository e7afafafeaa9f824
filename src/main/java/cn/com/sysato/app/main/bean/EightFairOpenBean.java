package cn.com.sysato.app.main.bean;

/**
 * 八大集市是否开放（market/query/market8open）
 */
public class EightFairOpenBean {

    private boolean result;
    private String message;
    private boolean isOpen;

    public boolean isResult() {
        return result;
    }

    public boolean isOpen() {
        return isOpen;
    }
}
