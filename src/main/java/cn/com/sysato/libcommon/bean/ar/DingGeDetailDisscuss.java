/*
 * Holds one comment in a thread: its id, the commenting and addressed users, the send time, the
 * text and a further list of users. The full constructor assigns each argument as given and the
 * setters overwrite fields with no checks, so any of them may be null.
 */
package cn.com.sysato.libcommon.bean.ar;

import java.util.List;

public class DingGeDetailDisscuss {
    private String Discuss_id;
    private User user;//    发评价人
    private User to_user;//    被评价人
    /**
     * Kept as text; no time parsing happens in this class.
     */
    private String publis_time;//    发送时间
    private String content;//    内容
    /**
     * Stores the caller's list reference directly, so later changes to that list show here.
     */
    private List<User> auser;

    public DingGeDetailDisscuss() {
    }

    public DingGeDetailDisscuss(String discuss_id, User user, User to_user, String publis_time, String content, List<User> auser) {
        Discuss_id = discuss_id;
        this.user = user;
        this.to_user = to_user;
        this.publis_time = publis_time;
        this.content = content;
        this.auser = auser;
    }

    public String getDiscuss_id() {
        return Discuss_id;
    }

    public void setDiscuss_id(String discuss_id) {
        Discuss_id = discuss_id;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public User getTo_user() {
        return to_user;
    }

    public void setTo_user(User to_user) {
        this.to_user = to_user;
    }

    public String getPublis_time() {
        return publis_time;
    }

    public void setPublis_time(String publis_time) {
        this.publis_time = publis_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<User> getAuser() {
        return auser;
    }

    public void setAuser(List<User> auser) {
        this.auser = auser;
    }
}
