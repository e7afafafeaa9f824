package cn.com.sysato.app.main.bean;

import java.util.List;

import cn.com.sysato.libcommon.BaseUser;

/**
 * 修改资料的应答：结果、消息和新加的标签（带服务器给的 id）
 */
public class TagListDetail {
    private boolean result;
    private String message;
    private List<BaseUser.CurrentUser.UserTag> tagList;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<BaseUser.CurrentUser.UserTag> getTagList() {
        return tagList;
    }
}
