/*
 * Holds a result flag, an int num, a list of DynamicBase entries and a list of
 * UserInfoDetail.RecommedBean users, each with a getter and setter.
 */
package cn.com.sysato.libcommon.bean;

import java.util.List;

public class FriendDynamicsBean {

    private boolean result;
    /**
     * Kept apart from the two lists and not computed from their sizes. It stays 0 until setNum is
     * called.
     */
    private int num;
    private List<DynamicBase> dynamicBases;
    private List<UserInfoDetail.RecommedBean> users;

    public List<UserInfoDetail.RecommedBean> getUsers() {
        return users;
    }

    public void setUsers(List<UserInfoDetail.RecommedBean> users) {
        this.users = users;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isResult() {
        return result;
    }

    public List<DynamicBase> getDynamicBases() {
        return dynamicBases;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setDynamicBases(List<DynamicBase> dynamicBases) {
        this.dynamicBases = dynamicBases;
    }
}
