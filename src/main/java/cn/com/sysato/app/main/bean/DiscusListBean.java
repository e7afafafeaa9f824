package cn.com.sysato.app.main.bean;

import java.util.List;

/** A page of comments on an AR packet. */
public class DiscusListBean {

    private boolean result;
    private List<ArRedCommentsBean> arRedComments;

    public boolean isResult() {
        return result;
    }

    public List<ArRedCommentsBean> getArRedComments() {
        return arRedComments;
    }

    public static class ArRedCommentsBean {
        private int id;
        private String content;
        private long createDate;
        private CommenterBean commenter;

        public String getContent() {
            return content;
        }

        public long getCreateDate() {
            return createDate;
        }

        public CommenterBean getCommenter() {
            return commenter;
        }

        public static class CommenterBean {
            private int id;
            private String userName;
            private String avatarOssUrl;

            public int getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }
        }
    }
}
