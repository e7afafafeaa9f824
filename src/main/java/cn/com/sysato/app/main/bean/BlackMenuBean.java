/*
 * Holds a result flag, a message and a list of user entries. Each entry has an id, a name, an
 * avatar link, a phrases text and a black flag. The members only store and return values, with no
 * validation and no copying of the list. The list stays null until setUsers is called.
 */
package cn.com.sysato.app.main.bean;

import java.util.List;

public class BlackMenuBean {

    private String message;
    private boolean result;
    /**
     * Returned as the same reference that was set, so changes made through getUsers show up in
     * this bean.
     */
    private List<UsersEntity> users;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setUsers(List<UsersEntity> users) {
        this.users = users;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public List<UsersEntity> getUsers() {
        return users;
    }

    public static class UsersEntity {

        private String avatarOssUrl;
        private int id;
        private String phrases;
        private String userName;

        /**
         * Starts false for every new entry and changes only through setBlack.
         */
        private boolean black;

        public boolean isBlack() {
            return black;
        }

        public void setBlack(boolean black) {
            this.black = black;
        }

        public void setAvatarOssUrl(String avatarOssUrl) {
            this.avatarOssUrl = avatarOssUrl;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setPhrases(String phrases) {
            this.phrases = phrases;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public int getId() {
            return id;
        }

        public String getPhrases() {
            return phrases;
        }

        public String getUserName() {
            return userName;
        }
    }
}
