package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 动态（好友圈/世界/企业）：服务器 dynamicBase 对象
 */
public class DynamicBase implements Serializable {

    private String id;
    /**
     * 动态内容
     */
    private String content;
    /**
     * 内容类型：0 普通，4 AR红包，6 定格
     */
    private int contentType;
    /**
     * 可见范围：0 公开，1 部分可见，2 不给谁看，3 私密
     */
    private int visiType;
    private String createDate;
    private boolean status;
    private int shareNum;
    private String address;
    private double latitude;
    private double longitude;
    private int commentNum;
    private int praiseNum;
    private User user;
    /**
     * 转发的原动态
     */
    private String originalDynamicId;
    private String originalContent;
    private User originalUser;
    private double arRedLatitude;
    private double arRedLongitude;
    private User arRedSender;
    private FreezeSeries freezeSeries;
    private CompanyBean.UserEnterpriseBean userEnterprise;
    /**
     * 部分可见/不给谁看的用户id
     */
    private List<String> users;
    private List<DynamicPic> dynamicPics;
    private List<DynamicVoice> dynamicVoices;
    private List<DynamicVideo> dynamicVideos;
    private List<DynamicComment> dynamicComments;
    private List<DynamicPraise> dynamicPraises;

    /**
     * 动态已被删除
     */
    public boolean isStatus() {
        return status;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public int getContentType() {
        return contentType;
    }

    public int getVisiType() {
        return visiType;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public User getUser() {
        return user;
    }

    public String getOriginalDynamicId() {
        return originalDynamicId;
    }

    public String getOriginalContent() {
        return originalContent;
    }

    public User getOriginalUser() {
        return originalUser;
    }

    public double getArRedLatitude() {
        return arRedLatitude;
    }

    public double getArRedLongitude() {
        return arRedLongitude;
    }

    public User getArRedSender() {
        return arRedSender;
    }

    public FreezeSeries getFreezeSeries() {
        return freezeSeries;
    }

    public void setUserEnterprise(CompanyBean.UserEnterpriseBean userEnterprise) {
        this.userEnterprise = userEnterprise;
    }

    /** 企业动态所属的企业（发布时只带名字和头像） */
    public static class UserEnterprise extends CompanyBean.UserEnterpriseBean {
    }

    public CompanyBean.UserEnterpriseBean getUserEnterprise() {
        return userEnterprise;
    }

    public List<String> getUsers() {
        return users;
    }

    public List<DynamicPic> getDynamicPics() {
        return dynamicPics;
    }

    public List<DynamicVoice> getDynamicVoices() {
        return dynamicVoices;
    }

    public List<DynamicVideo> getDynamicVideos() {
        return dynamicVideos;
    }

    public List<DynamicComment> getDynamicComments() {
        return dynamicComments;
    }

    public void setDynamicComments(List<DynamicComment> dynamicComments) {
        this.dynamicComments = dynamicComments;
    }

    public List<DynamicPraise> getDynamicPraises() {
        return dynamicPraises;
    }

    public void setDynamicPraises(List<DynamicPraise> dynamicPraises) {
        this.dynamicPraises = dynamicPraises;
    }

    /**
     * 发布者/评论者/点赞者
     */
    public static class User implements Serializable {
        private int id;
        private String userName;
        private String avatarOssUrl;
        private int countryId;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getAvatarOssUrl() {
            return avatarOssUrl;
        }

        public int getCountryId() {
            return countryId;
        }
    }

    public static class DynamicPic implements Serializable {
        private int id;
        private String osskey;

        public int getId() {
            return id;
        }

        public String getOsskey() {
            return osskey;
        }
    }

    public static class DynamicVoice implements Serializable {
        private String osskey;
        /**
         * 时长，如 "00:12"
         */
        private String duration;

        public String getOsskey() {
            return osskey;
        }

        public String getDuration() {
            return duration;
        }
    }

    public static class DynamicVideo implements Serializable {
        private int id;
        private String osskey;
        /**
         * 封面，可带 "&width=..&height=.." 的尺寸信息
         */
        private String picOsskey;
        private String duration;

        public int getId() {
            return id;
        }

        public String getOsskey() {
            return osskey;
        }

        public String getPicOsskey() {
            return picOsskey;
        }

        public String getDuration() {
            return duration;
        }
    }

    public static class DynamicComment implements Serializable {
        private int id;
        private String content;
        private String createDate;
        private UserInfoDetail.UserBean user;
        /**
         * 被回复的人，直接评论时为 null
         */
        private UserInfoDetail.UserBean replyUser;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getCreateDate() {
            return createDate;
        }

        public UserInfoDetail.UserBean getUser() {
            return user;
        }

        public UserInfoDetail.UserBean getReplyUser() {
            return replyUser;
        }
    }

    public static class DynamicPraise implements Serializable {
        private int id;
        private UserInfoDetail.UserBean user;

        public int getId() {
            return id;
        }

        public UserInfoDetail.UserBean getUser() {
            return user;
        }
    }

    /**
     * 定格故事
     */
    public static class FreezeSeries implements Serializable {
        private String picOsskey;

        public String getPicOsskey() {
            return picOsskey;
        }
    }
}
