package cn.com.sysato.libcommon.money;

/**
 * 商城下单的应答：是否成功、提示、给支付宝的订单串
 */
public class PayInfoAliBean {
    private boolean result;
    private String message;
    private String orderInfo;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
