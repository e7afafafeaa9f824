package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 同意好友申请的结果：新好友的分组关系
 */
public class AgreeFriendApply {
    private boolean result;
    private List<FriendBean.GroupMapUsersBean> groupMapUser;

    public boolean isResult() {
        return result;
    }

    public List<FriendBean.GroupMapUsersBean> getGroupMapUser() {
        return groupMapUser;
    }
}
