package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 顶格广场上一个人：头像、名字和他附近的故事
 */
public class DgSquareMainBean {
    private String user_id;
    private String user_head;
    private String user_name;
    private List<DgSquareMainItemBean> dgSquareMainItemBeans;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public List<DgSquareMainItemBean> getDgSquareMainItemBeans() {
        return dgSquareMainItemBeans;
    }

    public void setDgSquareMainItemBeans(List<DgSquareMainItemBean> dgSquareMainItemBeans) {
        this.dgSquareMainItemBeans = dgSquareMainItemBeans;
    }
}
