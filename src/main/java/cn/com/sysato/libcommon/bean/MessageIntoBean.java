package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 短视频消息：收到的赞（作品或评论被赞）
 */
public class MessageIntoBean {

    private boolean result;
    private List<ShortVideoPraiseMsgsBean> shortVideoPraiseMsgs;

    public boolean isResult() {
        return result;
    }

    public List<ShortVideoPraiseMsgsBean> getShortVideoPraiseMsgs() {
        return shortVideoPraiseMsgs;
    }

    public static class ShortVideoPraiseMsgsBean {
        private int id;
        /**
         * 1 赞了作品，2 赞了评论
         */
        private int contentType;
        private String createDate;
        /**
         * 点赞的人
         */
        private UserBean user;
        private ShortVideoBean shortVideo;
        private ShortVideoCommentBean shortVideoComment;

        public int getId() {
            return id;
        }

        public int getContentType() {
            return contentType;
        }

        public String getCreateDate() {
            return createDate;
        }

        public UserBean getUser() {
            return user;
        }

        public ShortVideoBean getShortVideo() {
            return shortVideo;
        }

        public ShortVideoCommentBean getShortVideoComment() {
            return shortVideoComment;
        }
    }

    public static class UserBean {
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

    public static class ShortVideoBean {
        private int id;
        private List<String> picOsskeys;

        public int getId() {
            return id;
        }

        public List<String> getPicOsskeys() {
            return picOsskeys;
        }
    }

    public static class ShortVideoCommentBean {
        private int id;
        private UserBean user;

        public int getId() {
            return id;
        }

        public UserBean getUser() {
            return user;
        }
    }
}
