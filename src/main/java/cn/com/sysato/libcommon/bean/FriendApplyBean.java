package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 收到的好友申请（friendApply/query）
 */
public class FriendApplyBean {
    private boolean result;
    private List<FriendAppliesBean> friendApplies;

    public boolean isResult() {
        return result;
    }

    public List<FriendAppliesBean> getFriendApplies() {
        return friendApplies;
    }

    public static class FriendAppliesBean {
        private String id;
        /**
         * 0 待处理，1 已同意，2 已忽略
         */
        private int status;
        private String validateMessage;
        private String remarkName;
        private FriendBean.GroupMapUsersBean.GroupBean group;
        private FriendBean.GroupMapUsersBean.UserBean user;

        public String getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getValidateMessage() {
            return validateMessage;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public FriendBean.GroupMapUsersBean.GroupBean getGroup() {
            return group;
        }

        public FriendBean.GroupMapUsersBean.UserBean getUser() {
            return user;
        }
    }
}
