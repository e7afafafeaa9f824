package cn.com.sysato.libcommon.bean.ar;

/**
 * 定格里的人（发定格、评论、被回复、被@的人）
 */
public class User {
    private String user_id;
    private String user_name;
    private String user_head;

    public User(String user_id, String user_name, String user_head) {
        this.user_id = user_id;
        this.user_name = user_name;
        this.user_head = user_head;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }
}
