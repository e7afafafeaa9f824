package cn.com.sysato.libcommon.dingge.bean;

/**
 * 删除消息/评论的结果
 */
public class MsgDeleteBean {

    private boolean result;

    public boolean isResult() {
        return result;
    }
}
