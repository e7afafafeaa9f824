package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 短视频的评论列表
 */
public class VideoCommentBean implements Serializable {

    private boolean result;
    /**
     * 评论总数
     */
    private int commentCount;
    private List<ShortVideoCommentsBean> shortVideoComments;

    public boolean isResult() {
        return result;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public List<ShortVideoCommentsBean> getShortVideoComments() {
        return shortVideoComments;
    }

    public void setShortVideoComments(List<ShortVideoCommentsBean> shortVideoComments) {
        this.shortVideoComments = shortVideoComments;
    }

    public static class ShortVideoCommentsBean implements Serializable {
        private int id;
        private String content;
        private String createDate;
        /**
         * 当前用户是否已给这条评论点赞
         */
        private boolean praise;
        private int praiseCount;
        private UserBean user;
        /**
         * 这条评论回复的那条评论（没有则为 null）
         */
        private ShortVideoCommentsBean voShortVideoComment;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public boolean isPraise() {
            return praise;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public UserBean getUser() {
            return user;
        }

        public void setUser(UserBean user) {
            this.user = user;
        }

        public ShortVideoCommentsBean getVoShortVideoComment() {
            return voShortVideoComment;
        }

        public void setVoShortVideoComment(ShortVideoCommentsBean voShortVideoComment) {
            this.voShortVideoComment = voShortVideoComment;
        }

        public static class UserBean implements Serializable {
            private int id;
            private String userName;
            private String avatarOssUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }

            public void setAvatarOssUrl(String avatarOssUrl) {
                this.avatarOssUrl = avatarOssUrl;
            }
        }
    }
}
