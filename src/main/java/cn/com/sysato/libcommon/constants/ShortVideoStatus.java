package cn.com.sysato.libcommon.constants;

/**
 * 短视频的状态
 */

public class ShortVideoStatus {
    //待审核
    public static final int UNAUDITED = 0;
    //正常
    public static final int NORMAL = 1;
    //已删除
    public static final int DELETED = 2;
}
