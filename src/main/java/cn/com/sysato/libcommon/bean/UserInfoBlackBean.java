package cn.com.sysato.libcommon.bean;

/**
 * 按 id 查到的好友（user/searchById）：与我的好友关系里是否拉黑、不让他看我的朋友圈、不看他的朋友圈
 */
public class UserInfoBlackBean {

    private boolean result;
    private UserBean user;

    public boolean isResult() {
        return result;
    }

    public UserBean getUser() {
        return user;
    }

    public static class UserBean {
        private VGroupMapUserBean vGroupMapUser;

        public VGroupMapUserBean getVGroupMapUser() {
            return vGroupMapUser;
        }
    }

    public static class VGroupMapUserBean {
        private boolean black;
        private boolean notAllowed;
        private boolean notAccept;

        public boolean isBlack() {
            return black;
        }

        public boolean isNotAllowed() {
            return notAllowed;
        }

        public boolean isNotAccept() {
            return notAccept;
        }
    }
}
