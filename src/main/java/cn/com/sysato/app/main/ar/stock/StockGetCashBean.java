package cn.com.sysato.app.main.ar.stock;

/**
 * 股份提现到零钱的结果（withdrawApply/shareThrowToWallet）
 */
public class StockGetCashBean {

    private boolean result;
    private String message;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
