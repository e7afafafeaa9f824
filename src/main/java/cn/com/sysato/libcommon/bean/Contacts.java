package cn.com.sysato.libcommon.bean;

/**
 * 服务器返回的通讯录联系人（userBooks）
 */
public class Contacts {

    private String name;
    private String mobilephone;
    private String createDate;
    /**
     * 0 未注册/未添加，1 已申请，2 已是好友
     */
    private int status;
    private int userId;
    /**
     * 未注册时为 null
     */
    private Object userName;

    public String getName() {
        return name;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public Object getUserName() {
        return userName;
    }
}
