package cn.com.sysato.libcommon.event;

/**
 * 通讯录中的用户已申请添加好友
 */
public class AddressByContactsEent {
    public String userId;

    public AddressByContactsEent(String userId) {
        this.userId = userId;
    }
}
