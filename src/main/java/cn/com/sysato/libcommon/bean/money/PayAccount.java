package cn.com.sysato.libcommon.bean.money;

import java.io.Serializable;

/**
 * 提现账户（支付宝）：账户 id、账号、姓名、类型；isSelect 为 "Selected" 时是从账户列表里选中的
 */
public class PayAccount implements Serializable {
    private String account_id;
    private String account;
    private String user_name;
    private int payType;
    private String isSelect;

    public PayAccount() {
    }

    public PayAccount(String account_id, String user_name, String account, int payType) {
        this.account_id = account_id;
        this.user_name = user_name;
        this.account = account;
        this.payType = payType;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }
}
