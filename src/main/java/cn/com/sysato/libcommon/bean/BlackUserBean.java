package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 黑名单（black/get/list）
 */
public class BlackUserBean {
    private boolean result;
    private List<UserInfoDetail.UserBean> users;

    public boolean isResult() {
        return result;
    }

    public List<UserInfoDetail.UserBean> getUsers() {
        return users;
    }
}
