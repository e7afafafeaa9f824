package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 我的好友（按分组）
 */
public class FriendBean {

    private boolean result;
    private List<GroupMapUsersBean> groupMapUsers;

    public boolean isResult() {
        return result;
    }

    public List<GroupMapUsersBean> getGroupMapUsers() {
        return groupMapUsers;
    }

    public static class GroupMapUsersBean {
        /**
         * 备注名
         */
        private String remarkName;
        /**
         * 是否在黑名单
         */
        private boolean black;
        /**
         * 不让他看我的圈子
         */
        private boolean notAllowed;
        private GroupBean group;
        private UserBean user;

        public String getRemarkName() {
            return remarkName;
        }

        public boolean isBlack() {
            return black;
        }

        public boolean isNotAllowed() {
            return notAllowed;
        }

        public GroupBean getGroup() {
            return group;
        }

        public UserBean getUser() {
            return user;
        }

        public static class GroupBean {
            private int id;

            public int getId() {
                return id;
            }
        }

        public static class UserBean {
            private int id;
            private String userName;
            private String yomoNumber;
            private String avatarOssUrl;
            private String mobilephone;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getYomoNumber() {
                return yomoNumber;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }

            public String getMobilephone() {
                return mobilephone;
            }
        }
    }
}
