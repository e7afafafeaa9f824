package cn.com.sysato.libcommon.bean;

/**
 * 用户详情
 */
public class UserDetail {
    private java.util.List<UserInfoDetail.UserBean> users;

    public java.util.List<UserInfoDetail.UserBean> getUsers() {
        return users;
    }
}
