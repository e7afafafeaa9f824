package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发布一个顶格（freezeBase/release）的回答：发布的顶格和它所在的故事
 */
public class FreezeBase {
    private boolean result;
    private String message;
    private FreezeBaseBean freezeBase;

    public boolean isResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public FreezeBaseBean getFreezeBase() {
        return freezeBase;
    }

    /**
     * 一个顶格：图片（最多 4 张）或一段视频、@的人、所在的故事
     */
    public static class FreezeBaseBean implements Serializable {
        private String id;
        private String content;
        private String address;
        private String createDate;
        private int currentPage;
        private UserBean user;
        private FreezeSeriesBean freezeSeries;
        private List<FreezeBasePicsBean> freezeBasePics;
        private List<FreezeBaseVideosBean> freezeBaseVideos;
        private List<AtUserBean> atUsers;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getAddress() {
            return address;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getCurrentPage() {
            return currentPage;
        }

        public void setCurrentPage(int currentPage) {
            this.currentPage = currentPage;
        }

        public UserBean getUser() {
            return user;
        }

        public FreezeSeriesBean getFreezeSeries() {
            return freezeSeries;
        }

        public List<FreezeBasePicsBean> getFreezeBasePics() {
            return freezeBasePics;
        }

        public List<FreezeBaseVideosBean> getFreezeBaseVideos() {
            return freezeBaseVideos;
        }

        public List<AtUserBean> getAtUsers() {
            return atUsers;
        }

        /** 顶格或故事的作者，或被@、可见的人 */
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

        public static class FreezeBasePicsBean implements Serializable {
            private String osskey;

            public String getOsskey() {
                return osskey;
            }
        }

        public static class FreezeBaseVideosBean implements Serializable {
            private String osskey;
            private String picOsskey;
            private int duration;

            public String getOsskey() {
                return osskey;
            }

            public String getPicOsskey() {
                return picOsskey;
            }

            public int getDuration() {
                return duration;
            }
        }

        /** 被@的人（顶格）或能看见的人（故事） */
        public static class AtUserBean implements Serializable {
            private String id;
            private UserBean user;

            public String getId() {
                return id;
            }

            public UserBean getUser() {
                return user;
            }
        }

        /**
         * 一个故事：名字、描述、封面、地点、谁能看见（visiType 0 公开 1 部分可见 2 仅自己 3 不给谁看）、赞和评论数
         */
        public static class FreezeSeriesBean implements Serializable {
            private String id;
            private String name;
            private String remark;
            private String address;
            private String picOsskey;
            private String createDate;
            private double longitude;
            private double latitude;
            private int visiType;
            private List<AtUserBean> visibles;
            private int freezePraiseNum;
            private int freezeCommentNum;
            private boolean praised;
            private int currentPage;
            private UserBean user;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public String getRemark() {
                return remark;
            }

            public String getAddress() {
                return address;
            }

            public String getPicOsskey() {
                return picOsskey;
            }

            public String getCreateDate() {
                return createDate;
            }

            public double getLongitude() {
                return longitude;
            }

            public double getLatitude() {
                return latitude;
            }

            public int getVisiType() {
                return visiType;
            }

            public List<AtUserBean> getVisibles() {
                return visibles;
            }

            public int getFreezePraiseNum() {
                return freezePraiseNum;
            }

            public int getFreezeCommentNum() {
                return freezeCommentNum;
            }

            public boolean isPraised() {
                return praised;
            }

            public int getCurrentPage() {
                return currentPage;
            }

            public void setCurrentPage(int currentPage) {
                this.currentPage = currentPage;
            }

            public UserBean getUser() {
                return user;
            }
        }
    }
}
