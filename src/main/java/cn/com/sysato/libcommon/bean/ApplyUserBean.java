package cn.com.sysato.libcommon.bean;

/**
 * 一个用户的详情（好友申请者）：与我的分组关系
 */
public class ApplyUserBean {
    private boolean result;
    private FriendBean.GroupMapUsersBean groupMapUser;

    public boolean isResult() {
        return result;
    }

    public FriendBean.GroupMapUsersBean getGroupMapUser() {
        return groupMapUser;
    }
}
