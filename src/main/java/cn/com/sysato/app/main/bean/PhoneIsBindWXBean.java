/*
 * Holds a result flag, a message and a nested entry that carries only a nick name; values are
 * stored and returned unchanged.
 */
package cn.com.sysato.app.main.bean;

public class PhoneIsBindWXBean {

    private String message;
    private boolean result;
    /**
     * Stays null until setUserMapWX runs, so callers reading getNickName must check it first.
     */
    private UserMapWXEntity userMapWX;

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setUserMapWX(UserMapWXEntity userMapWX) {
        this.userMapWX = userMapWX;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isResult() {
        return result;
    }

    public UserMapWXEntity getUserMapWX() {
        return userMapWX;
    }

    public String getMessage() {
        return message;
    }

    public static class UserMapWXEntity {

        private String nickName;

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNickName() {
            return nickName;
        }
    }
}
