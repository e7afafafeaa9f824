package cn.com.sysato.libcommon.bean.ar;

import java.io.Serializable;

/**
 * 定格的新消息（我的定格页的 unread_dg_Infos）：谁、说了什么、哪张定格
 */
public class DingGeInfo implements Serializable {
    private String user_name;
    private String user_head;
    private String info_content;
    private String info_img;

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head() {
        return user_head;
    }

    public String getInfo_content() {
        return info_content;
    }

    public String getInfo_img() {
        return info_img;
    }
}
