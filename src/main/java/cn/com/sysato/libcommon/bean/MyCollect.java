package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 功能描述：个人收藏列表（userCollection/select/*）的返回
 */
public class MyCollect {

    private boolean result;
    private String message;
    private List<CollectionsBean> collections;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public List<CollectionsBean> getCollections() {
        return collections;
    }

    public static class CollectionsBean {
        private int id;
        private int top;
        private int contentType;
        private String friendId;
        private String friendName;
        private String friendNote;
        private String avatarOssUrl;
        private String content;
        private String picOsskey;
        private String duration;
        private long createDate;

        public int getId() {
            return id;
        }

        public int getTop() {
            return top;
        }

        public int getContentType() {
            return contentType;
        }

        public String getFriendId() {
            return friendId;
        }

        public String getFriendName() {
            return friendName;
        }

        public String getFriendNote() {
            return friendNote;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public String getContent() {
            return content;
        }

        public String getPicOsskey() {
            return picOsskey;
        }

        public String getDuration() {
            return duration;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
