package cn.com.sysato.libcommon.event;

/**
 * 企业信息改了：企业所属用户的 id，是否是自己
 */
public class CompanyEditEvent {
    public String userId;
    public boolean isMyself;

    public CompanyEditEvent(String userId, boolean isMyself) {
        this.userId = userId;
        this.isMyself = isMyself;
    }
}
