package cn.com.sysato.libcommon.dingge.bean;

import java.util.List;

/**
 * 故事的评论（freezeComment/query/comments），分页
 */
public class MsgBean {
    private boolean result;
    private List<FreezeCommentsBean> freezeComments;

    public boolean isResult() {
        return result;
    }

    public List<FreezeCommentsBean> getFreezeComments() {
        return freezeComments;
    }

    public static class FreezeCommentsBean {
        private int id;
        private String content;
        private String createDate;
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public UserBean getUser() {
            return user;
        }
    }

    public static class UserBean {
        private int id;
        private String userName;
        private String avatarOssUrl;

        public String getUserName() {
            return userName;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }
    }
}
