package cn.com.sysato.libcommon.event;

/**
 * 头像更新
 */
public class RefreshHead {
    public RefreshHead() {
    }
}
