package cn.com.sysato.libcommon.bean.money;

import java.io.Serializable;

/**
 * 提现账户（支付宝）
 */
public class PayAccount implements Serializable {

    public PayAccount() {
    }
}
