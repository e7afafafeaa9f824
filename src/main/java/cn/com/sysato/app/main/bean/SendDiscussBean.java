package cn.com.sysato.app.main.bean;

/** The answer to a comment on an AR packet: the comment as kept. */
public class SendDiscussBean {

    private boolean result;
    private DiscusListBean.ArRedCommentsBean arRedComment;

    public boolean isResult() {
        return result;
    }

    public DiscusListBean.ArRedCommentsBean getArRedComment() {
        return arRedComment;
    }
}
