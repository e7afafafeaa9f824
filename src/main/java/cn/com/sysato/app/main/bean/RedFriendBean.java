/*
 * Holds a result flag, a message, a count string and a list of group-to-user entries. Each entry
 * links a UserEntity and a GroupEntity, and adds its own remark name, the boolean flags
 * notAllowed, notAccept and black, and a selection flag. The nested classes only store and return
 * values.
 */
package cn.com.sysato.app.main.bean;

import java.util.List;

public class RedFriendBean {

    private boolean result;
    private String message;
    /**
     * Returned as the same list reference, so flags changed on entries obtained through
     * getGroupMapUsers stay in this bean.
     */
    private List<GroupMapUsersEntity> groupMapUsers;

    /**
     * Kept as a String, so callers must parse it before any arithmetic; a null or non-numeric
     * value makes Integer.parseInt throw.
     */
    private String redFriendNum;

    public String getRedFriendNum() {
        return redFriendNum;
    }

    public void setRedFriendNum(String redFriendNum) {
        this.redFriendNum = redFriendNum;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setGroupMapUsers(List<GroupMapUsersEntity> groupMapUsers) {
        this.groupMapUsers = groupMapUsers;
    }

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<GroupMapUsersEntity> getGroupMapUsers() {
        return groupMapUsers;
    }

    public static class GroupMapUsersEntity {

        private int id;
        /**
         * A String on the entry, while GroupEntity.remarkName is an Object, so the two remark
         * names can't be read the same way.
         */
        private String remarkName;
        private UserEntity user;
        private GroupEntity group;
        /**
         * Each of these three flags starts false for a new entry and changes only through its own
         * setter.
         */
        private boolean notAllowed;
        private boolean notAccept;
        private boolean black;

        /**
         * The accessor pair isSelect and setSelect names a bean property select, not isSelect; it
         * starts false for every new entry.
         */
        private boolean isSelect;

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setRemarkName(String remarkName) {
            this.remarkName = remarkName;
        }

        public void setUser(UserEntity user) {
            this.user = user;
        }

        public void setGroup(GroupEntity group) {
            this.group = group;
        }

        public void setNotAllowed(boolean notAllowed) {
            this.notAllowed = notAllowed;
        }

        public void setNotAccept(boolean notAccept) {
            this.notAccept = notAccept;
        }

        public void setBlack(boolean black) {
            this.black = black;
        }

        public int getId() {
            return id;
        }

        public String getRemarkName() {
            return remarkName;
        }

        public UserEntity getUser() {
            return user;
        }

        public GroupEntity getGroup() {
            return group;
        }

        public boolean isNotAllowed() {
            return notAllowed;
        }

        public boolean isNotAccept() {
            return notAccept;
        }

        public boolean isBlack() {
            return black;
        }

        /**
         * A separate type from BlackMenuBean.UsersEntity and the other UserEntity classes, even
         * though the fields overlap, so an instance of one can't be passed where another is
         * expected.
         */
        public static class UserEntity {

            private int id;
            private String userName;
            private String avatarOssUrl;

            public void setId(int id) {
                this.id = id;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public void setAvatarOssUrl(String avatarOssUrl) {
                this.avatarOssUrl = avatarOssUrl;
            }

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }
        }

        public static class GroupEntity {

            private int id;
            private String name;
            /**
             * Object rather than String, so a caller must check its runtime type before using it
             * as text.
             */
            private Object remarkName;

            public void setId(int id) {
                this.id = id;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setRemarkName(Object remarkName) {
                this.remarkName = remarkName;
            }

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public Object getRemarkName() {
                return remarkName;
            }
        }
    }
}
