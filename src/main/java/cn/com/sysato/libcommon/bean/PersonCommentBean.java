package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 一条动态的评论（分页，每页 10 条）
 */
public class PersonCommentBean {
    private boolean result;
    private String message;
    private List<DynamicBase.DynamicComment> dynamiccomments;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<DynamicBase.DynamicComment> getDynamiccomments() {
        return dynamiccomments;
    }
}
