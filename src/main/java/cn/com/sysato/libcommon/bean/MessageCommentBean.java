package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 短视频消息：收到的评论（评论了作品或回复了评论）
 */
public class MessageCommentBean {

    private boolean result;
    private List<ShortVideoCommentMsgsBean> shortVideoCommentMsgs;

    public boolean isResult() {
        return result;
    }

    public List<ShortVideoCommentMsgsBean> getShortVideoCommentMsgs() {
        return shortVideoCommentMsgs;
    }

    public static class ShortVideoCommentMsgsBean {
        private int id;
        private String createDate;
        private MessageIntoBean.ShortVideoBean shortVideo;
        private ShortVideoCommentBean shortVideoComment;

        public int getId() {
            return id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public MessageIntoBean.ShortVideoBean getShortVideo() {
            return shortVideo;
        }

        public ShortVideoCommentBean getShortVideoComment() {
            return shortVideoComment;
        }

        public static class ShortVideoCommentBean {
            private int id;
            private String content;
            private MessageIntoBean.UserBean user;
            /**
             * 被回复的评论，评论作品时为 null
             */
            private VoShortVideoCommentBean voShortVideoComment;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public MessageIntoBean.UserBean getUser() {
                return user;
            }

            public VoShortVideoCommentBean getVoShortVideoComment() {
                return voShortVideoComment;
            }

            public static class VoShortVideoCommentBean {
                private int id;
            }
        }
    }
}
