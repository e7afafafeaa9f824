/*
 * Pairs an EaseUser and a UserGroup with a check flag that starts false and changes only through
 * setCheck. Both references are stored exactly as given, and either one may stay null.
 */
package cn.com.sysato.libcommon.bean;

import cn.com.sysato.libcommon.chat.EaseUser;
import cn.com.sysato.libcommon.db.UserGroup;

public class SelectUserBean {
    private EaseUser easeUser;
    private UserGroup userGroup;

    public EaseUser getEaseUser() {
        return easeUser;
    }

    public UserGroup getUserGroup() {
        return userGroup;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    private boolean isCheck;

    public void setEaseUser(EaseUser easeUser) {
        this.easeUser = easeUser;
    }

    public void setUserGroup(UserGroup userGroup) {
        this.userGroup = userGroup;
    }
}
