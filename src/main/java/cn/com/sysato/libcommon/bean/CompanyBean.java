package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 企业
 */
public class CompanyBean implements Serializable {
    private boolean result;
    private UserEnterpriseBean userEnterprise;
    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public UserEnterpriseBean getUserEnterprise() {
        return userEnterprise;
    }

    /**
     * 用户认证的企业
     */
    public static class UserEnterpriseBean implements Serializable {
        private String companyName;
        /**
         * 企业头像 osskey
         */
        private String osskey;
        /**
         * 企业所属用户的 id
         */
        private int userId;
        /**
         * 认证状态（2 已认证）、职位、简介、联系电话、地址与门牌、经纬度、介绍图、经营范围
         */
        private int status;
        private String position;
        private String introduction;
        private String contactPhone;
        private String address;
        private String officeNumber;
        private double longitude;
        private double latitude;
        private List<UserEnterpraisePicsBean> userEnterpraisePics;
        private List<EnterpraiseTagsBean> enterpraiseTags;

        public int getStatus() {
            return status;
        }

        public String getPosition() {
            return position;
        }

        public String getIntroduction() {
            return introduction;
        }

        public String getContactPhone() {
            return contactPhone;
        }

        public String getAddress() {
            return address;
        }

        public String getOfficeNumber() {
            return officeNumber;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public List<UserEnterpraisePicsBean> getUserEnterpraisePics() {
            return userEnterpraisePics;
        }

        public List<EnterpraiseTagsBean> getEnterpraiseTags() {
            return enterpraiseTags;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setOsskey(String osskey) {
            this.osskey = osskey;
        }

        /**
         * 企业介绍图（id 为 "-1"：还没有图，显示默认图）
         */
        public static class UserEnterpraisePicsBean implements Serializable {
            private String id;
            private String osskey;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getOsskey() {
                return osskey;
            }

            public void setOsskey(String osskey) {
                this.osskey = osskey;
            }
        }

        /**
         * 经营范围的一个标签
         */
        public static class EnterpraiseTagsBean implements Serializable {
            private int id;
            private String name;
            private String detailed;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getDetailed() {
                return detailed;
            }
        }

        public int getUserId() {
            return userId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getOsskey() {
            return osskey;
        }
    }
}
