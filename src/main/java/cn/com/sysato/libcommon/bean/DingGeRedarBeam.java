package cn.com.sysato.libcommon.bean;

/**
 * 定格雷达上的一个附近的人：用户 id 与头像地址
 */
public class DingGeRedarBeam {
    private String id;
    private String head_url;

    public DingGeRedarBeam() {
    }

    public DingGeRedarBeam(String id, String head_url) {
        this.id = id;
        this.head_url = head_url;
    }

    public String getHead_url() {
        return head_url;
    }
}
