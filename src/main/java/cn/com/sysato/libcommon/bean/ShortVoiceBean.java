package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 短视频
 */
public class ShortVoiceBean implements Serializable {

    private boolean result;
    /**
     * 本次查询的时间，翻页时带回给服务端
     */
    private String queryDate;
    /**
     * 服务端是否已从头开始推荐（看完一轮）
     */
    private boolean reset;
    private List<VoShortVideosBean> voShortVideos;

    public boolean isResult() {
        return result;
    }

    public String getQueryDate() {
        return queryDate;
    }

    public boolean isReset() {
        return reset;
    }

    public List<VoShortVideosBean> getVoShortVideos() {
        return voShortVideos;
    }

    public static class VoShortVideosBean implements Serializable {
        private int id;
        /**
         * 视频 osskey
         */
        private String osskey;
        /**
         * 封面 osskey
         */
        private List<String> picOsskeys;
        /**
         * 视频描述
         */
        private String content;
        private String createDate;
        /**
         * 0 普通视频 1 广告 2 活动 3 广告位（腾讯广告）
         */
        private int type;
        /**
         * 0 审核中 1 正常 2 已删除
         */
        private int status;
        /**
         * 广告/活动的详情页
         */
        private String advertisintH5Url;
        /**
         * 点赞数
         */
        private int videoPariseNum;
        private int videoCommentNum;
        private int shareNum;
        /**
         * 当前用户是否已点赞
         */
        private boolean praised;
        /**
         * 当前用户是否已关注作者
         */
        private boolean attentioned;
        /**
         * 当前用户看这个视频是否已领过金币
         */
        private boolean added;
        private UserBean user;

        public int getId() {
            return id;
        }

        public String getOsskey() {
            return osskey;
        }

        public List<String> getPicOsskeys() {
            return picOsskeys;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getAdvertisintH5Url() {
            return advertisintH5Url;
        }

        public int getVideoPariseNum() {
            return videoPariseNum;
        }

        public void setVideoPariseNum(int videoPariseNum) {
            this.videoPariseNum = videoPariseNum;
        }

        public int getVideoCommentNum() {
            return videoCommentNum;
        }

        public void setVideoCommentNum(int videoCommentNum) {
            this.videoCommentNum = videoCommentNum;
        }

        public int getShareNum() {
            return shareNum;
        }

        public void setShareNum(int shareNum) {
            this.shareNum = shareNum;
        }

        public boolean isPraised() {
            return praised;
        }

        public void setPraised(boolean praised) {
            this.praised = praised;
        }

        public boolean isAttentioned() {
            return attentioned;
        }

        public void setAttentioned(boolean attentioned) {
            this.attentioned = attentioned;
        }

        public boolean isAdded() {
            return added;
        }

        public void setAdded(boolean added) {
            this.added = added;
        }

        public UserBean getUser() {
            return user;
        }

        public static class UserBean implements Serializable {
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
