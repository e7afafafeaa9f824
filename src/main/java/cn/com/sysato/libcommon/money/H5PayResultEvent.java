package cn.com.sysato.libcommon.money;

/**
 * 商城H5支付结果（"1" 已支付，"2" 未支付），交给商城页面的 paymentResult
 */
public class H5PayResultEvent {
    private String result;

    public H5PayResultEvent(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
