package cn.com.sysato.app.main.bean;

/**
 * 微信账号是否已绑定的查询结果
 */
public class WXBindBean {

    private boolean result;

    public void setResult(boolean result) {
        this.result = result;
    }

    public boolean isResult() {
        return result;
    }
}
