package cn.com.sysato.libcommon.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 到达（基站/大神）数据
 */
public class ArrivalBean {

    private boolean result;
    private int num; // 未读消息数
    private List<DemandBasesBean> demandBases;
    private List<DemandBasesBean> voDemandBases;

    public boolean isResult() {
        return result;
    }

    public int getNum() {
        return num;
    }

    public List<DemandBasesBean> getDemandBases() {
        return demandBases;
    }

    public List<DemandBasesBean> getVoDemandBases() {
        return voDemandBases;
    }

    public static class DemandBasesBean implements Serializable {
        private String id;
        private int categoryType; // 0:生活 1:招聘 2:交易
        private String title;
        private String content;
        private String address;
        private double latitude;
        private double longitude;
        private String createDate;
        private String endDate;
        private int permission;
        private int demandCommentsSize;
        private UserBean user;
        private List<DemandPicsBean> demandPics;
        private boolean selector;

        public String getId() {
            return id;
        }

        public int getCategoryType() {
            return categoryType;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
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

        public String getCreateDate() {
            return createDate;
        }

        public String getEndDate() {
            return endDate;
        }

        public int getPermission() {
            return permission;
        }

        public int getDemandCommentsSize() {
            return demandCommentsSize;
        }

        public UserBean getUser() {
            return user;
        }

        public List<DemandPicsBean> getDemandPics() {
            return demandPics;
        }

        public void setSelector(boolean selector) {
            this.selector = selector;
        }

        public static class UserBean implements Serializable {
            private String id;
            private String userName;
            private String avatarOssUrl;
            private int gender;

            public String getId() {
                return id;
            }

            public String getUserName() {
                return userName;
            }

            public String getAvatarOssUrl() {
                return avatarOssUrl;
            }

            public int getGender() {
                return gender;
            }
        }

        public static class DemandPicsBean implements Serializable {
            private String osskey;

            public String getOsskey() {
                return osskey;
            }
        }
    }
}
