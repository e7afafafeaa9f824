package cn.com.sysato.libcommon.bean;

import java.util.List;

/**
 * 消息：新粉丝（谁关注了我）
 */
public class MessageFansBean {

    private boolean result;
    private List<UserAttetnionMsgsBean> userAttetnionMsgs;

    public boolean isResult() {
        return result;
    }

    public List<UserAttetnionMsgsBean> getUserAttetnionMsgs() {
        return userAttetnionMsgs;
    }

    public static class UserAttetnionMsgsBean {
        private int id;
        private String createDate;
        private UserAttentionBean userAttention;

        public int getId() {
            return id;
        }

        public String getCreateDate() {
            return createDate;
        }

        public UserAttentionBean getUserAttention() {
            return userAttention;
        }

        public static class UserAttentionBean {
            /**
             * 1 我未关注对方，2 互相关注
             */
            private int status;
            /**
             * 关注我的人
             */
            private MessageIntoBean.UserBean user;

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public MessageIntoBean.UserBean getUser() {
                return user;
            }
        }
    }
}
